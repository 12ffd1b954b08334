/*
 * A ViewPager whose touch interception and touch handling catch IllegalArgumentException from the
 * superclass. When that happens the event is reported as not handled, and the exception does not
 * escape the touch dispatch.
 */
package briretro.reedy.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BaseViewPager extends ViewPager {

    // Default-argument constructor: bit 2 of the mask drops attrs.
    public BaseViewPager(Context context, AttributeSet attrs, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts as false, so a caught exception yields false: the pager does not take over the
        // gesture, and the children keep receiving it.
        boolean returnValue = false;
        try {
            returnValue = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exc) {
            // swallowed; the event is reported as not handled
        }

        return returnValue;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here tells the parent that the pager did not consume the event.
        boolean returnValue = false;
        try {
            returnValue = super.onTouchEvent(ev);
        } catch (IllegalArgumentException exc) {
            // swallowed; the event is reported as not handled
        }

        return returnValue;
    }
}
