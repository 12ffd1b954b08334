/*
 * A no-argument callback that scrolls the owner's panel horizontally to the position the owner
 * computes for the given view. It also sets the vertical scroll offset to zero.
 */
package unnamed;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScrollToInvoker extends Lambda implements Function0 {
    public final WpmPanelHelper owner;
    public final View view;

    @Override
    public final Object invoke() {
        this.owner.getPanelView().scrollTo(WpmPanelHelper.positionOf(this.owner, this.view), 0);
        return Unit.INSTANCE;
    }

    public ScrollToInvoker(final WpmPanelHelper owner, final View view) {
        super(0);
        this.owner = owner;
        this.view = view;
    }
}
