package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.core.views.Slider;

/**
 * Binding of the speed-reading text size panel (reader__sr_text_size_controls): the size slider,
 * its reset button and the button that closes the panel.
 */
public abstract class TextSizeControlsBinding extends ViewDataBinding {
    public final Button resetButton;
    public final Button closeButton;
    public final Slider slider;

    public TextSizeControlsBinding(Object bindingComponent, View root, int localFieldCount,
                                   Button resetButton, Button closeButton, Slider slider) {
        super(bindingComponent, root, localFieldCount);
        this.resetButton = resetButton;
        this.closeButton = closeButton;
        this.slider = slider;
    }
}
