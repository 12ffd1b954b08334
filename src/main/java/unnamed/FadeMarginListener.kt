/*
 * Fades the host's panel along with an animator and moves its bottom margin with the animated
 * fraction.
 */
package unnamed

import android.animation.ValueAnimator

/**
 * Анимация прозрачности с изменением bottom margin
 */
class FadeMarginListener(
   val host: TextSizePanelHelper,
   val marginRange: Int
) : ValueAnimator.AnimatorUpdateListener {

   override fun onAnimationUpdate(animation: ValueAnimator) {
      val view = host.panelView
      view.alpha = animation.animatedValue as Float

      // A fraction of 0.25 with a range of 40 gives a margin of 10. requestLayout below applies
      // it.
      CommonUtils.getFrameLayoutParams(host.panelView).bottomMargin = Math.round(animation.animatedFraction * marginRange)
      view.requestLayout()
   }
}
