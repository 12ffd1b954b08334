/*
 * On each frame, passes the animator's fraction and its value, read as a Float, to the callback,
 * with reverse always false.
 */
package unnamed

import android.animation.ValueAnimator

/**
 * [ValueAnimator.AnimatorUpdateListener], передающий в callback долю и значение анимации
 */
class FractionListener(
   val callback: (fraction: Float, range: Float, reverse: Boolean) -> Unit
) : ValueAnimator.AnimatorUpdateListener {

   override fun onAnimationUpdate(animation: ValueAnimator) {
      callback(animation.animatedFraction, animation.animatedValue as Float, false)
   }
}
