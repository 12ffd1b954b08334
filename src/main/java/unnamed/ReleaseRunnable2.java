/*
 * A Runnable that calls release on the given Releasable when it runs, so a release can be posted
 * or queued as a task.
 */
package unnamed;

public final class ReleaseRunnable2 implements Runnable {
	public final Releasable controller;

	public ReleaseRunnable2(Releasable controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.release();
	}
}
