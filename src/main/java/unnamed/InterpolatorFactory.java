/*
 * Kotlin zero-argument lambda, shared through INSTANCE, that returns a new DecelerateInterpolator
 * with factor 1.2 on each invocation.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InterpolatorFactory extends Lambda implements Function0 {
    public static final InterpolatorFactory INSTANCE = new InterpolatorFactory();

    public InterpolatorFactory() {
        // The 0 passed to Lambda is the function's arity, matching Function0.
        super(0);
    }

    @Override
    public Object invoke() {
        return new DecelerateInterpolator(1.2f);
    }
}
