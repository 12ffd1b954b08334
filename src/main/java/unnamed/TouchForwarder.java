/*
 * Touch listener that passes each event to the view's own touch delegate. It reports the event as
 * handled only when a delegate exists and consumes it. A single stateless instance is shared by
 * every view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class TouchForwarder implements View.OnTouchListener {
    public static final TouchForwarder INSTANCE = new TouchForwarder();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkExpressionValueIsNotNull(v, "v");
        TouchDelegate delegate = v.getTouchDelegate();
        return delegate != null ? delegate.onTouchEvent(event) : false;
    }
}
