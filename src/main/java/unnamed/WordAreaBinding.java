/*
 * Data-binding class for a layout whose root holds a frame, a WordAreaView, a divider and a
 * preview frame. Its only binding step attaches one shared listener to frame after a full
 * invalidation. The click path reads the current state when the click arrives.
 */
package unnamed;

import briretro.reedy.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.feat.reader.sr.views.WordAreaView;

/**
 * Sets the click listener on frame and forwards clicks to the bound BindingViewModel.
 */
public class WordAreaBinding extends BaseWordAreaBinding implements ClickHandler.ClickListener {

    /**
     * Routes views that have ids but no expressions to binding slots 2, 3 and 4, which the private
     * constructor reads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * 0x1 is set by setState and 0x2 by invalidateAll; the initial -1 is replaced by 0x2 in the
     * constructor.
     */
    public long mDirtyFlags = -1L;

    // views
    public final RelativeLayout rootLayout;

    /**
     * Created once in the constructor and reused on every bind; its source id 1 reaches onClick,
     * which ignores it.
     */
    public final View.OnClickListener clickListener;

    static {
        sViewsWithIds.put(2131231226, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.preview_frame, 4);
    }

    public WordAreaBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private WordAreaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is frame, 2 the WordAreaView, 3 the divider and 4 the preview frame; slot 0 is
        // the root.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1],
                (View) bindings[3],
                (FrameLayout) bindings[4],
                (WordAreaView) bindings[2]);

        this.frame.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets only 0x1, which executeBindings does not act on; onClick reads this.state at click
     * time, so a new state applies to the next click without rebinding.
     */
    @Override
    public void setState(BindingViewModel state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0b1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0b10;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a pass that follows invalidateAll.
        if ((dirtyFlags & 0b10) != 0) {
            this.frame.setOnClickListener(this.clickListener);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, View view) {
        // localize variables for thread safety
        BindingViewModel state = this.state;
        // Clicks before any state is set do nothing; otherwise the settings pane is closed.
        if (state != null) {
            state.settingsVisible.setValue(Boolean.valueOf(false));
        }
    }
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
