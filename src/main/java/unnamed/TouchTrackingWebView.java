/*
 * WebView that records the screen position of the latest touch event so that a caller can take it
 * once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.webkit.WebView;

@SuppressLint({"ViewConstructor"})
public class TouchTrackingWebView extends WebView {
    public PointF lastClickLocation;

    public TouchTrackingWebView(Context context) {
        super(context);
        this.lastClickLocation = new PointF();
    }

    // Returns the stored point and replaces it with (0, 0), so a second call without a new touch
    // returns the origin.
    public PointF getAndClearLastClickLocation() {
        PointF location = this.lastClickLocation;
        this.lastClickLocation = new PointF();
        return location;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, and every touch event, not only a tap,
        // overwrites the point.
        this.lastClickLocation = new PointF(event.getRawX(), event.getRawY());
        return super.onTouchEvent(event);
    }
}
