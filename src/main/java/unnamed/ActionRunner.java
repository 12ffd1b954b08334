/*
 * Adapts an EventListener to Runnable, calling its onEvent on each run.
 */
package unnamed;

public final class ActionRunner implements Runnable {
	public ActionRunner(EventListener task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.onEvent();
	}
	
	public final EventListener task;
}
