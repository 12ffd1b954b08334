/*
 * Lets outside code draw onto this layout by storing a two-argument callback and invoking it from
 * onDraw with the layout and its canvas. Setting the callback also switches drawing on, so the
 * callback runs even when the layout has no background.
 */
package briretro.reedy.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DynamicLinearLayout extends LinearLayout {

    public Function2<? super DynamicLinearLayout, ? super Canvas, Unit> onDrawCallback;

    public DynamicLinearLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final Function2<DynamicLinearLayout, Canvas, Unit> getOnDrawCallback() {
        return (Function2<DynamicLinearLayout, Canvas, Unit>) this.onDrawCallback;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Function2<? super DynamicLinearLayout, ? super Canvas, Unit> callback = this.onDrawCallback;
        if (callback != null) {
            callback.invoke(this, canvas);
        }
    }

    public final void setOnDrawCallback(Function2<? super DynamicLinearLayout, ? super Canvas, Unit> callback) {
        this.onDrawCallback = callback;
        // A layout without background or divider skips onDraw unless it is marked as drawing.
        setWillNotDraw(false);
    }

}
