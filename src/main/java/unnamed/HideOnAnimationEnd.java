/*
 * One-argument callback that ignores its argument, sets the owner's panel view to GONE so it takes
 * no layout space, and returns Unit.
 */
package unnamed;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HideOnAnimationEnd extends Lambda implements Function1
{
    public final TextSizePanelHelper owner;

    public HideOnAnimationEnd(final TextSizePanelHelper owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(final Object animator) {
        this.owner.panelView.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
