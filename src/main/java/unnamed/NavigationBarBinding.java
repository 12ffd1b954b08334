/*
 * Data-binding class holding a bar's views: five image buttons, two text views and a button row,
 * on top of what ReadingControlsBinding keeps. The constructor passes the binding component, root
 * and local field count up, then stores each view. Subclasses implement bind to attach a
 * BindingViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The speed-reading mode's reading controls: its play buttons on top of the common bar. */
public abstract class NavigationBarBinding extends ReadingControlsBinding {

    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;
    public final ImageButton fourthButton;
    public final ImageButton fifthButton;
    public final TextView titleView;
    public final LinearLayout buttonRow;
    public final TextView subtitleView;
    public BindingViewModel viewModel;

    /**
     * Each view is stored exactly as passed in; none is checked for null.
     */
    public NavigationBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton firstButton, ImageButton secondButton, ImageButton thirdButton,
            ImageButton fourthButton, ImageButton fifthButton, TextView titleView,
            LinearLayout buttonRow, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.titleView = titleView;
        this.buttonRow = buttonRow;
        this.subtitleView = subtitleView;
    }

    public abstract void bind(BindingViewModel viewModel);
}
