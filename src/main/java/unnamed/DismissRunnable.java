package unnamed;

/**
 * Calls dismiss() on the wrapped owner when run, so the call can be posted
 * to a Handler or another thread.
 */
public class DismissRunnable implements Runnable {
	public final ClickOwner dialog;

	public DismissRunnable(ClickOwner dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Runs on whatever thread executes this Runnable, not on the thread that created it.
		dialog.dismiss();
	}

}
