package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TripleHandlerBinding extends ViewDataBinding {

    public final NavigationBarBinding firstHandler;
    public final SecondHandler secondHandler;
    public final ThirdHandler thirdHandler;
    public BindingViewModel viewModel;

    /**
     * Each non-null handler gets a back-reference to this binding. A null handler stays null
     * without failing.
     */
    public TripleHandlerBinding(Object bindingComponent, View root, int localFieldCount, NavigationBarBinding firstHandler, SecondHandler secondHandler, ThirdHandler thirdHandler) {
        super(bindingComponent, root, localFieldCount);
        this.firstHandler = firstHandler;
        if (this.firstHandler != null) {
            this.firstHandler.binding = this;
        }
        this.secondHandler = secondHandler;
        if (this.secondHandler != null) {
            this.secondHandler.binding = this;
        }
        this.thirdHandler = thirdHandler;
        if (this.thirdHandler != null) {
            this.thirdHandler.binding = this;
        }
    }

    public abstract void setViewModel(BindingViewModel viewModel);

}
