package unnamed;

import android.view.View;

public final class HideOnAnimationEnd extends LambdaBase implements Callback
{
    public final FadeController owner;

    public HideOnAnimationEnd(final FadeController owner) {
        super(1);
        this.owner = owner;
    }

    /**
     * The animator argument is ignored. GONE also removes the target from layout, not just from
     * view.
     */
    @Override
    public Object invoke(final Object animator) {
        this.owner.target.setVisibility(View.GONE);
        return UnitValue.INSTANCE;
    }
}
