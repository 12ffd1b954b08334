/*
 * Three-argument lambda that takes a progress fraction as its first argument, sets the view's
 * alpha to it and scales the view's layout height to that fraction of a fixed target height.
 */
package unnamed;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class HeightUpdater extends Lambda implements Function3 {
    @Override
    public Object invoke(Object floatobj, Object floatobjint, Object booleanobj) {
        float tempprog=((Number)floatobj).floatValue();
        Number tempheightprog=(Number)floatobjint;
        ((Boolean)booleanobj).booleanValue();
        CommonUtils.setAlphaSafe(view,tempprog);
        // The height is rounded; for example, target 120 and progress 0.25 give 30. requestLayout
        // then makes the new height take effect.
        view.getLayoutParams().height= Math.round((float)targetHeight*tempprog);
        view.requestLayout();
        return Unit.INSTANCE;
    }
    public HeightUpdater(View verfdview ,int ttargetHeight){
        super(3);
        view=verfdview;
        targetHeight=ttargetHeight;
    }
    public final View view;
    public final int targetHeight;
}
