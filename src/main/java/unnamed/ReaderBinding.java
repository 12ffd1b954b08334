/*
 * Data binding for the reader screen. It keeps the view model, reading-mode view model, data
 * provider and preferences, and forwards the last three to the included reading-controls binding.
 * Each setter stores its value, sets a bit in dirtyFlags under the object's lock, announces the
 * property and requests a rebind. executeBindings later reads and clears the flags atomically and
 * pushes only the values whose bits are set. Bit 0x20 marks everything after invalidateAll, and
 * bit 0x1 comes from field changes in the included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;

public class ReaderBinding extends ReaderRrBinding {
    /**
     * One included layout at root index 0: reader__rr_reading_controls, bound into slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Maps view ids to binding slots 2 (content container) and 3 (scroll bar); filled in the
     * static block.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    public final RelativeLayout root;

    /**
     * Starts at -1, with all bits set, until the constructor's invalidateAll replaces it with
     * 0x20.
     */
    public long dirtyFlags = -1;

    @Override
    public void setViewModel(RRFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 lies outside the masks that executeBindings tests, so this change leads to a
            // rebind but nothing is forwarded for it.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public ReaderBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills four slots: 0 is the root layout, 1 the included controls, and 2 and 3
        // come from VIEW_ID_MAP.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, INCLUDES, VIEW_ID_MAP));
    }

    private ReaderBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (ContentControllerView) bindings[2],
                (ReadingControlsBinding) bindings[1], (ScrollBarView) bindings[3]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        // Sets dirtyFlags to 0x20 so that the first executeBindings pushes every forwarded value.
        invalidateAll();
    }

    // Whether any binding is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also pending while the included binding has work of its own, even when this binding's
        // flags are clear.
        if (readingControlsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Marks all bindings dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment replaces any earlier bits with 0x20, which every mask in
            // executeBindings contains.
            dirtyFlags = 0x20;
        }
        readingControlsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setReadingModeViewModel(ReadingModeViewModel uiState) {
        this.readingModeViewModel = uiState;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setDataProvider(DataProvider item) {
        this.dataProvider = item;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPreferences(ReaderPreferences2 handler) {
        this.preferences = handler;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    // Passes the lifecycle owner on to the included binding.
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        readingControlsBinding.setLifecycleOwner(lifecycleOwner);
    }

    // Field change callback of the included binding.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReadingControls(fieldId);
        }
        return false;
    }

    public final boolean onChangeReadingControls(int fieldId) {
        // Only field id 0 counts; it sets bit 0x1 and returns true to report that the change was
        // taken.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    // Applies the dirty values to the included binding.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a concurrent setter's bit is
            // either applied now or left set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReadingModeViewModel uiState = this.readingModeViewModel;
        DataProvider item = this.dataProvider;
        ReaderPreferences2 handler = this.preferences;
        // 0x24 means reading mode (0x4) or a full invalidation (0x20), 0x30 means preferences
        // (0x10) or 0x20, and 0x28 below means the data provider (0x8) or 0x20. For example, flags
        // 0x18 forward the provider and the preferences but not the reading-mode model.
        long dirtyFlagsForData = dirtyFlags & 0x24;
        long dirtyFlagsForConfig = dirtyFlags & 0x30;

        if ((dirtyFlags & 0x28) != 0) {
            readingControlsBinding.setDataProvider(item);
        }
        if (dirtyFlagsForData != 0) {
            readingControlsBinding.setReadingModeViewModel(uiState);
        }
        if (dirtyFlagsForConfig != 0) {
            readingControlsBinding.setPreferences(handler);
        }
        // Runs the included binding's pending work after the new values have been pushed into it.
        executeBindingsOn(readingControlsBinding);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so values can be set only through the typed setters.
        return false;
    }

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[] {"reader__rr_reading_controls"}, new int[] {1}, new int[] {briretro.reedy.R.layout.reader__rr_reading_controls});
        VIEW_ID_MAP.put(briretro.reedy.R.id.main_content_container, 2);
        VIEW_ID_MAP.put(briretro.reedy.R.id.seek_bar_xyz, 3);
    }
}
