/*
 * Fades the panel view of a TextSizePanelHelper by setting its alpha to the animation's fraction
 * on every update. The panel is transparent at the start and opaque at the end of a forward run.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class AlphaAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   public final TextSizePanelHelper target;

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      View view = this.target.panelView;
      Intrinsics.checkNotNullExpressionValue(animator, "it");
      view.setAlpha(animator.getAnimatedFraction());
   }

   public AlphaAnimationListener(TextSizePanelHelper target) {
      this.target = target;
   }
}
