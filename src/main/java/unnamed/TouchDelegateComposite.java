/*
 * The base TouchDelegate is given an empty Rect and a throwaway View, because onTouchEvent is
 * fully overridden and never uses them. Callers fill the public delegates list. For every touch,
 * each delegate gets its own copy of the event, moved to the point the transformer computes for
 * that delegate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One TouchDelegate standing for several: each touch is offered to every delegate in turn, at the
 * point the transformer gives for that delegate.
 */
public class TouchDelegateComposite extends TouchDelegate {

    public interface PointTransformer {
        Pair<Float, Float> transform(Pair<Float, Float> orig, TouchDelegate delegate);
    }

    public final List<TouchDelegate> delegates = new ArrayList<>();
    private final PointTransformer transformer;

    public TouchDelegateComposite(Context context, PointTransformer transformer) {
        super(new Rect(), new View(context));
        this.transformer = transformer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (TouchDelegate delegate : delegates) {
            // Each delegate gets a separate copy, so the location one delegate sees does not shift
            // the event passed to the next. recycle() hands the copy back to MotionEvent's pool.
            Pair<Float, Float> point = transformer.transform(new Pair<>(event.getX(), event.getY()), delegate);
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(point.first, point.second);
            // The non-short-circuit |= means that later delegates still receive the event after an
            // earlier one handles it.
            handled |= delegate.onTouchEvent(copy);
            copy.recycle();
        }
        return handled;
    }
}
