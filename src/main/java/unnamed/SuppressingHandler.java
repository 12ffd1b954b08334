package unnamed;

import kotlin.jvm.internal.Intrinsics;
/**
 * A [Suppressor] that just discards all the suppressed exceptions.
 */
public class SuppressingHandler extends Suppressor {

	@Override
	public void addSuppressed(Throwable cause, Throwable exception) {
		Intrinsics.checkNotNullParameter(cause, "cause");
		Intrinsics.checkNotNullParameter(exception, "exception");
	}
}
