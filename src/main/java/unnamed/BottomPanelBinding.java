package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of the speed-reading bottom panel: the reading controls, text size and pace panels. */
public abstract class BottomPanelBinding extends ViewDataBinding {

    public final ReadingControlsBinding readingControlsBinding;
    public final TextSizeControlsBinding textSizeControlsBinding;
    public final WpmControlsBinding wpmControlsBinding;
    public BindingViewModel viewModel;

    /**
     * Each non-null included binding gets this binding as its container; a null one stays null
     * without failing.
     */
    public BottomPanelBinding(Object bindingComponent, View root, int localFieldCount, ReadingControlsBinding firstHandler, TextSizeControlsBinding secondHandler, WpmControlsBinding thirdHandler) {
        super(bindingComponent, root, localFieldCount);
        this.readingControlsBinding = firstHandler;
        setContainedBinding(this.readingControlsBinding);
        this.textSizeControlsBinding = secondHandler;
        setContainedBinding(this.textSizeControlsBinding);
        this.wpmControlsBinding = thirdHandler;
        setContainedBinding(this.wpmControlsBinding);
    }

    public abstract void setViewModel(BindingViewModel viewModel);

}
