package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Fades the settings pager in after the pane has opened: its alpha follows the progress, so a
 * pager left transparent by the closing slide shows again.
 */
public final class PagerFragmentFactory extends Lambda implements Function3 {
    public final View view;

    public PagerFragmentFactory(View view) {
        super(3);
        this.view = view;
    }

    @Override
    public Object invoke(Object progress, Object remaining, Object last) {
        CommonUtils.setAlphaSafe(view, ((Number) progress).floatValue());
        return Unit.INSTANCE;
    }
}
