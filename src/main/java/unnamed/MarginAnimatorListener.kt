/*
 * Drives a panel from an animator: each frame sets the panel's alpha to the animated value, sets a
 * negative bottom margin proportional to the animation fraction, relayouts, and then calls the
 * owner's onLayoutChanged.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.FrameLayout

class MarginAnimatorListener(private val owner: WpmPanelHelper, private val maxMargin: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val view = owner.panelView
        // The animator must produce Float values, or this cast fails.
        view.alpha = (animator.animatedValue as Float)
        val params = owner.panelView.layoutParams as FrameLayout.LayoutParams
        val fraction = animator.animatedFraction
        // E.g. maxMargin 200 at fraction 0.25 gives bottomMargin -50.
        val sumMargin = -Math.round(maxMargin * fraction)
        params.bottomMargin = sumMargin
        owner.panelView.requestLayout()
        owner.onLayoutChanged.invoke()
    }
}
