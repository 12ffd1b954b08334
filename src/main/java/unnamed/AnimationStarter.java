/*
 * A Kotlin lambda that animates the owner's panel toward a target view. It aims for a scroll
 * position about 50 dp above the target, limits it to the owner's scroll range, and passes both
 * positions to a ScrollFadeListener on the owner's shared animator. It then sets the duration and
 * a decelerating curve and starts the animator.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnimationStarter extends Lambda implements Function0 {
    public AnimationStarter(WpmPanelHelper owner, View targetView) {
        super(0);
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public Object invoke() {
        int targetPosition = WpmPanelHelper.positionOf(this.owner, this.targetView);
        // For example, a target at 300 px with density 2 gives 300 - 100 = 200. That value is then
        // kept between 0 and maxScroll, so a target near the top scrolls to 0.
        int scrollTo = CommonUtils.clamp(targetPosition - Math.round(CommonUtils.getDensity(AppContext.getContext()) * 50), 0, this.owner.maxScroll());
        this.owner.getAnimator().addUpdateListener(new ScrollFadeListener(this, scrollTo, targetPosition));
        this.owner.getAnimator().setDuration(ReaderDefaults.getAnimationDuration());
        this.owner.getAnimator().setInterpolator(new DecelerateInterpolator(1.2F));
        this.owner.getAnimator().start();
        return Unit.INSTANCE;
    }

    public final View targetView;
    public final WpmPanelHelper owner;
}
