package unnamed;

import android.view.View;

public final class HeightUpdater extends ArityLambda implements Action3 {
    @Override
    public Object invoke(Object floatobj, Object floatobjint, Object booleanobj) {
        // Progress scales both alpha and height; 0.5 with a target of 200 gives height 100. The
        // other two arguments are unused.
        float tempprog=((Number)floatobj).floatValue();
        Number tempheightprog=(Number)floatobjint;
        ((Boolean)booleanobj).booleanValue();
        CommonUtils.setAlphaSafe(view,tempprog);
        view.getLayoutParams().height= Math.round((float)targetHeight*tempprog);
        view.requestLayout();
        return UnitResult.INSTANCE;
    }
    public HeightUpdater(View verfdview ,int ttargetHeight){
        super(3);
        view=verfdview;
        targetHeight=ttargetHeight;
    }
    public final View view;
    public final int targetHeight;
}
