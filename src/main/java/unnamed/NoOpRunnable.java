package unnamed;

/** A task that does nothing */
public final class NoOpRunnable implements Action {
	/**
	 * Satisfies the Action contract with an empty body.
	 */
	@Override
	public final void run() {}
}
