/*
 * Supplies a TimeInterpolator for an AnimatedEffect each time it is invoked, reading the effect's
 * interpolator field at that moment.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Makes the interpolator of an AnimatedEffect: its own one, or accelerate-decelerate. */
public final class AnimatorFactory extends Lambda<TimeInterpolator> implements Function0<TimeInterpolator> {
    public final AnimatedEffect effect;

    public AnimatorFactory(AnimatedEffect effect) {
        super(0);
        this.effect = effect;
    }

    @Override
    public TimeInterpolator invoke() {
        Function0<TimeInterpolator> interpolator = effect.interpolator;
        // A later change to effect.interpolator takes effect on the next call; when it is null,
        // every call builds a fresh AccelerateDecelerateInterpolator.
        return interpolator != null ? interpolator.invoke() : new AccelerateDecelerateInterpolator();
    }
}
