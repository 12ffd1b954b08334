package unnamed;

/**
 * A [Suppressor] that just discards all the suppressed exceptions.
 */
public class SuppressingHandler extends Suppressor {

	@Override
	public void addSuppressed(Throwable cause, Throwable exception) {
		Checks.checkParameterNotNull(cause, "cause");
		Checks.checkParameterNotNull(exception, "exception");
	}
}
