package unnamed;

import android.animation.ValueAnimator;

/**
 * Base of AnimatedEffect: holds the animator of the running effect, whose value goes from 1 to 0,
 * so a new start or cancel() stops the previous one.
 */
public abstract class Animator2 {
    private ValueAnimator current;

    public final boolean isEnabled() {
        return android.os.Build.VERSION.SDK_INT < 26 || ValueAnimator.areAnimatorsEnabled();
    }

    public final void prepare() {
        cancel();
    }

    public final ValueAnimator createAnimator() {
        current = ValueAnimator.ofFloat(1.0f, 0.0f);
        return current;
    }

    public final void cancel() {
        ValueAnimator animator = current;
        current = null;
        if (animator != null) {
            animator.cancel();
        }
    }
}
