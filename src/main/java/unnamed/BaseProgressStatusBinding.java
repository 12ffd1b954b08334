package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a loading screen: the progress bar and the frame that shows the content once it is
 * loaded; variable viewModel holds the loading state.
 */
public abstract class BaseProgressStatusBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final FrameLayout contentFrame;
    public ReadingModeViewModel viewModel;

    public BaseProgressStatusBinding(Object bindingComponent, View root, int localFieldCount,
                                     ProgressBar progressBar, FrameLayout contentFrame) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.contentFrame = contentFrame;
    }

    public abstract void setViewModel(ReadingModeViewModel viewModel);
}
