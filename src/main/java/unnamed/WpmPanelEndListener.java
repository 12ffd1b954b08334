package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * End of the wpm panel's closing slide: the panel leaves the layout, back at margin 0 and scroll 0.
 */
public final class WpmPanelEndListener extends Lambda implements Function1 {
    public final WpmPanelHelper helper;

    public WpmPanelEndListener(WpmPanelHelper helper) {
        super(1);
        this.helper = helper;
    }

    @Override
    public Object invoke(Object animator) {
        View panel = helper.getPanelView();
        panel.setVisibility(View.GONE);
        panel.setAlpha(1.0F);
        CommonUtils.getFrameLayoutParams(panel).bottomMargin = 0;
        panel.scrollTo(0, 0);
        helper.onLayoutChanged.invoke();
        return Unit.INSTANCE;
    }
}
