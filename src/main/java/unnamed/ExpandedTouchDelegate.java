package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * A TouchDelegate whose touch area the provider works out afresh at each touch-down (in the
 * coordinates of the view's parent). A gesture that goes down inside it is handed to the view.
 */
public class ExpandedTouchDelegate extends TouchDelegate implements ViewProvider {

    public interface TouchRectProvider {
        void getTouchRect(Rect outRect);
    }

    private final TouchRectProvider provider;
    private final View view;
    private final Rect bounds = new Rect();
    private boolean targeted;

    public ExpandedTouchDelegate(TouchRectProvider provider, View view) {
        super(new Rect(), view);
        this.provider = provider;
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            provider.getTouchRect(bounds);
            targeted = bounds.contains((int) event.getX(), (int) event.getY());
        }
        if (!targeted) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            targeted = false;
        }
        // The view gets the gesture in its own coordinates.
        MotionEvent local = MotionEvent.obtain(event);
        local.offsetLocation(-view.getLeft(), -view.getTop());
        boolean handled = view.dispatchTouchEvent(local);
        local.recycle();
        return handled;
    }
}
