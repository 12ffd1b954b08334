package unnamed;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The reverse of HeightUpdater: progress shrinks the view from its height to 0 and fades it out;
 * when the animation ends (third argument true) the view is hidden and its height left to wrap
 * its content again.
 */
public final class CollapseAnimation extends Lambda implements Function3 {
    public final View view;
    public final int startHeight;

    public CollapseAnimation(View view, int startHeight) {
        super(3);
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    public Object invoke(Object progress, Object unused, Object finished) {
        float left = 1f - ((Number) progress).floatValue();
        if ((Boolean) finished) {
            view.setVisibility(View.GONE);
            view.getLayoutParams().height = -2;
        } else {
            view.setAlpha(left);
            view.getLayoutParams().height = Math.round(startHeight * left);
        }
        view.requestLayout();
        return Unit.INSTANCE;
    }
}
