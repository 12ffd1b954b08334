package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;
import briretro.reedy.feat.reader.sr.views.WordAreaView;

/**
 * Binding of the speed-reading settings panel: a spacer and the pages' frame that share the height
 * by weight, the close button, and a sample word area in a frame with a divider and the preview
 * frame; variable state is the fragment's model.
 */
public abstract class BaseWordAreaBinding extends ViewDataBinding {
    public final FrameLayout frame;
    public final View divider;
    public final FrameLayout previewFrame;
    public final WordAreaView wordAreaView;
    public final View root;
    public final View spacerView;
    public final FrameLayout viewPagerWrapperView;
    public final FrameLayout closeButton;
    public BindingViewModel state;

    public BaseWordAreaBinding(Object bindingComponent, View root, int localFieldCount,
                               FrameLayout frame, View divider, FrameLayout previewFrame,
                               WordAreaView wordAreaView) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.divider = divider;
        this.previewFrame = previewFrame;
        this.wordAreaView = wordAreaView;
        this.root = root;
        this.spacerView = root.findViewById(R.id.spacerView);
        this.viewPagerWrapperView = root.findViewById(R.id.viewPagerWrapperView);
        this.closeButton = root.findViewById(R.id.closeButton);
    }

    public abstract void setState(BindingViewModel state);
}
