/*
 * Animator update callback that fades in the host owner's panel and slides its horizontal scroll
 * from startOffset to endOffset, both in step with the animation's fraction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final int $endOffset;
    public final AnimationStarter $host;
    public final int $startOffset;

    public ScrollFadeListener(AnimationStarter host, int startOffset, int endOffset) {
        this.$host = host;
        this.$startOffset = startOffset;
        this.$endOffset = endOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = this.$host.owner.getPanelView();
        Intrinsics.checkNotNullExpressionValue(valueAnimator, "it");
        view.setAlpha(valueAnimator.getAnimatedFraction());
        View view2 = this.$host.owner.getPanelView();
        int i = this.$startOffset;
        // Linear interpolation on the fraction: with a start of 0, an end of 200 and a fraction of
        // 0.25, the panel scrolls to x = 50. Alpha follows the same fraction from 0 to 1.
        view2.scrollTo(Math.round((valueAnimator.getAnimatedFraction() * ((float) (this.$endOffset - i))) + ((float) i)), 0);
    }
}
