/*
 * Kotlin no-argument lambda, shared as one instance, that builds a new AnimatedEffect each time it
 * is invoked, using the reader's default animation duration and InterpolatorFactory.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DelayedRunnerFactory extends Lambda implements Function0 {
	public static final DelayedRunnerFactory INSTANCE = new DelayedRunnerFactory();

	@Override
	public Object invoke() {
		return new AnimatedEffect(ReaderDefaults.getAnimationDuration(), false, InterpolatorFactory.INSTANCE, 2);
	}

	public DelayedRunnerFactory() {
		super(0);
	}
}
