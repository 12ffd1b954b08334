package unnamed

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/**
 * Runs one animation at a time from 0 to 1. Each frame gets the interpolated factor, the linear
 * fraction of the time passed and whether it is the last frame; a new animation cancels the running one.
 */
class SmoothAnimator(
        private val duration: Long = 300L,
        private val interpolator: () -> TimeInterpolator
) {
    private var animator: ValueAnimator? = null

    fun animate(onFrame: (factor: Float, fraction: Float, finished: Boolean) -> Unit) {
        cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).also {
            it.duration = duration
            it.interpolator = interpolator()
            it.addUpdateListener { a -> onFrame(a.animatedValue as Float, a.animatedFraction, a.animatedFraction >= 1f) }
            it.start()
        }
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }
}
