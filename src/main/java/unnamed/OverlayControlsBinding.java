/*
 * Data-binding class for an overlay control layout that keeps typed references to its toggle bar,
 * title and hint texts, footer, and its close, previous, next and menu buttons. The constructor
 * passes the binding arguments to ViewDataBinding and stores each view in a final field, so the
 * references stay fixed for the binding's lifetime.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.core.views.ToastedImageButton;

public abstract class OverlayControlsBinding extends ViewDataBinding {
    public final ToastedImageButton closeButton;
    public final LinearLayout footer;
    public final TextView hintText;
    public final ToastedImageButton menuButton;
    public final ToastedImageButton nextButton;
    public final ToastedImageButton prevButton;
    public final LinearLayout toggleBar;
    public final TextView titleText;

    public OverlayControlsBinding(final Object o, final View view, final int n, final LinearLayout toggleBar, final TextView titleText, final ToastedImageButton closeButton, final LinearLayout footer, final TextView hintText, final ToastedImageButton nextButton, final ToastedImageButton prevButton, final ToastedImageButton menuButton) {
        super(o, view, n);
        this.toggleBar = toggleBar;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.footer = footer;
        this.hintText = hintText;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.menuButton = menuButton;
    }
}
