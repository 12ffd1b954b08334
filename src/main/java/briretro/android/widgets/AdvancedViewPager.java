/*
 * A ViewPager whose touch handlers catch IllegalArgumentException thrown by the base class and
 * report the event as not consumed, so a bad gesture is dropped instead of crashing the app.
 */
package briretro.android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class AdvancedViewPager extends ViewPager {

  public AdvancedViewPager(Context context) {
    super(context);
  }

  public AdvancedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    // Stays false when the super call throws, so the event reads as unhandled.
    boolean result = false;
    try {
      result = super.onTouchEvent(ev);
    } catch (IllegalArgumentException ie) {
      // intentional ignore
    }
    return result;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean result = false;
    try {
      result = super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException ie) {
      // intentional ignore
    }
    return result;
  }

}
