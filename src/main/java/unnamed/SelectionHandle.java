/*
 * Draws a 20 dp blue circle in an unclipped popup and reports drags of it to a HandleListener.
 * Each move adds the finger's raw screen movement to windowX and windowY, then calls
 * onHandleMoved. popupX and popupY are never changed here, so the listener has to reposition the
 * popup itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drag handle at one end of the text selection, shown in a popup below the line. popupX/popupY
 * place the popup; windowX/windowY are the point in the window it stands for. Dragging moves both
 * and tells the listener.
 */
public final class SelectionHandle implements View.OnTouchListener {
    public interface HandleListener {
        void onHandleDragStart(SelectionHandle handle);

        void onHandleDragEnd(SelectionHandle handle);

        void onHandleMoved(SelectionHandle handle);
    }

    public final HandleListener listener;
    public final PopupWindow popup;
    public final View parent;
    public final int width;
    public int popupX;
    public int popupY;
    public int windowX;
    public int windowY;
    private float touchX;
    private float touchY;

    public SelectionHandle(Context context, HandleListener listener) {
        this.listener = listener;
        this.width = CommonUtils.dpToPx(20);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xFF33B5E5);
        View view = new View(context);
        view.setBackground(circle);
        view.setOnTouchListener(this);
        popup = new PopupWindow(view, width, width);
        // With clipping off, the popup may be placed partly past the screen edges, for example at
        // a selection end near the border.
        popup.setClippingEnabled(false);
        Context base = context;
        // The loop unwraps ContextWrappers until it reaches an Activity. Its decor view becomes
        // the parent to show the popup against; without an Activity, the handle's own view is
        // used.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        parent = base instanceof Activity ? ((Activity) base).getWindow().getDecorView() : view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the handle's view moves with the popup,
                // so view-relative coordinates would shift during the drag.
                touchX = event.getRawX();
                touchY = event.getRawY();
                listener.onHandleDragStart(this);
                // Consuming ACTION_DOWN is needed to receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the movement since the last event is added, rounded: a finger moving 12.6
                // px right adds 13 to windowX.
                windowX += Math.round(event.getRawX() - touchX);
                windowY += Math.round(event.getRawY() - touchY);
                touchX = event.getRawX();
                touchY = event.getRawY();
                listener.onHandleMoved(this);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also ends the drag, so the listener is never left in a dragging
            // state.
            case MotionEvent.ACTION_CANCEL:
                listener.onHandleDragEnd(this);
                return true;
            default:
                return false;
        }
    }
}
