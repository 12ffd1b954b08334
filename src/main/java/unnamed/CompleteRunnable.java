/*
 * Runnable that sets its LoadTask's state to 4 before calling onStateChanged, so the callback sees
 * the new state.
 */
package unnamed;

public final class CompleteRunnable implements Runnable {
    public final LoadTask owner;

    public CompleteRunnable(LoadTask taskRunner) {
        this.owner = taskRunner;
    }

    @Override
    public final void run() {
        this.owner.state = 4;
        this.owner.onStateChanged();
    }
}
