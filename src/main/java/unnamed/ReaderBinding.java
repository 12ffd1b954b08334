package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;

public class ReaderBinding extends BindingBase {
    public static final ViewDataBinding.f INCLUDES;

    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    public final RelativeLayout root;

    public long dirtyFlags = -1;

    @Override
    public void setViewModel(ReaderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        a(8);
        super.f();
    }

    public ReaderBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.a(dataBindingComponent, view, 4, INCLUDES, VIEW_ID_MAP));
    }

    private ReaderBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (ContentControllerView) bindings[2],
                (ReadingControlsBinding) bindings[1], (ScrollBarView) bindings[3]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        view.setTag(TagKeys.dataBinding, this);
        e();
    }

    // Whether any binding is still pending.
    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (readingControls.d()) {
            return true;
        }
        return false;
    }

    // Marks all bindings dirty and requests a rebind.
    @Override
    public void e() {
        synchronized (this) {
            dirtyFlags = 0x20;
        }
        readingControls.e();
        f();
    }

    @Override
    public void setUiState(ReadingModeViewModel uiState) {
        this.uiState = uiState;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        a(11);
        super.f();
    }

    @Override
    public void setItem(DataProvider item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        a(2);
        super.f();
    }

    @Override
    public void setHandler(ReaderPreferences2 handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        a(16);
        super.f();
    }

    // Passes the lifecycle owner on to the included binding.
    @Override
    public void a(LifecycleOwner lifecycleOwner) {
        super.a(lifecycleOwner);
        readingControls.a(lifecycleOwner);
    }

    // Field change callback of the included binding.
    @Override
    public boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReadingControls(fieldId);
        }
        return false;
    }

    public final boolean onChangeReadingControls(int fieldId) {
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
    public void a() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReadingModeViewModel uiState = this.uiState;
        DataProvider item = this.item;
        ReaderPreferences2 handler = this.handler;
        long dirtyFlagsForData = dirtyFlags & 0x24;
        long dirtyFlagsForConfig = dirtyFlags & 0x30;

        if ((dirtyFlags & 0x28) != 0) {
            readingControls.setItem(item);
        }
        if (dirtyFlagsForData != 0) {
            readingControls.setUiState(uiState);
        }
        if (dirtyFlagsForConfig != 0) {
            readingControls.setHandler(handler);
        }
        readingControls.b();
    }
    static {
        INCLUDES = new ViewDataBinding.f(4);
        INCLUDES.a(0, new String[] {"reader__rr_reading_controls"}, new int[] {1}, new int[] {briretro.reedy.R.layout.reader__rr_reading_controls});
        VIEW_ID_MAP.put(briretro.reedy.R.id.main_content_container, 2);
        VIEW_ID_MAP.put(briretro.reedy.R.id.seek_bar_xyz, 3);
    }
}
