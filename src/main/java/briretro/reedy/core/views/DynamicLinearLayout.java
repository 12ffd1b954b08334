package briretro.reedy.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BiCallback;
import unnamed.CallbackResult;

/**
 * LinearLayout whose drawing can be extended by a caller-supplied callback, which runs after the
 * normal draw on the same canvas.
 */
public final class DynamicLinearLayout extends LinearLayout {

    public BiCallback<? super DynamicLinearLayout, ? super Canvas, CallbackResult> onDrawCallback;

    public DynamicLinearLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unchecked cast: the stored callback may accept wider types than the ones this getter
     * declares.
     */
    public final BiCallback<DynamicLinearLayout, Canvas, CallbackResult> getOnDrawCallback() {
        return (BiCallback<DynamicLinearLayout, Canvas, CallbackResult>) this.onDrawCallback;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reading the field once means the null check and the call always use the same callback,
        // even if the field is reassigned meanwhile.
        BiCallback<? super DynamicLinearLayout, ? super Canvas, CallbackResult> callback = this.onDrawCallback;
        if (callback != null) {
            callback.invoke(this, canvas);
        }
    }

    public final void setOnDrawCallback(BiCallback<? super DynamicLinearLayout, ? super Canvas, CallbackResult> callback) {
        this.onDrawCallback = callback;
    }

}
