package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.feat.reader.sr.views.WordAreaView;

/**
 * Binding of the speed-reading settings preview: a sample word area in a frame, a divider and the
 * preview frame; variable state is the fragment's model.
 */
public abstract class BaseWordAreaBinding extends ViewDataBinding {
    public final FrameLayout frame;
    public final View divider;
    public final FrameLayout previewFrame;
    public final WordAreaView wordAreaView;
    public BindingViewModel state;

    public BaseWordAreaBinding(Object bindingComponent, View root, int localFieldCount,
                               FrameLayout frame, View divider, FrameLayout previewFrame,
                               WordAreaView wordAreaView) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.divider = divider;
        this.previewFrame = previewFrame;
        this.wordAreaView = wordAreaView;
    }

    public abstract void setState(BindingViewModel state);
}
