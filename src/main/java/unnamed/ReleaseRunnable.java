/*
 * Runnable whose only work is calling c() on the stored FocusListener.
 */
package unnamed;

public final class ReleaseRunnable implements Runnable {
	public final unnamed.FocusListener callback;

	public ReleaseRunnable(unnamed.FocusListener callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.c();
	}

}
