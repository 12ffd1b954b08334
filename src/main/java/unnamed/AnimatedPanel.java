package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Base of the speed reader's bottom panels (wpm and text size): one fade/slide animator at a time.
 * The animator runs its value from 1 to 0, so a closing panel takes its alpha from the value and an
 * opening one from the fraction.
 */
public abstract class AnimatedPanel {
    /**
     * Height the panel is measured against when it closes.
     */
    public int startHeight;
    public ValueAnimator animator;

    public abstract View getPanelView();

    /**
     * Animates only a laid-out panel and only while animations have a length.
     */
    public final boolean canAnimate() {
        return ReaderDefaults.getAnimationDuration() > 0 && ViewCompat.isLaidOut(getPanelView());
    }

    /**
     * Stops the running animation; the next getAnimator() gives a fresh one without listeners.
     */
    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public final ValueAnimator getAnimator() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        }
        return animator;
    }
}
