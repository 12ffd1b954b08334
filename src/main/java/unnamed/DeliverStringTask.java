package unnamed;

/**
 * Runnable that, when run, passes the stored string to the target's handler, so the delivery can
 * be queued as a task.
 */
public final class DeliverStringTask implements Runnable {
    public final TaskOwner target;
    public final String message;

    public DeliverStringTask(TaskOwner targetProvider, String message) {
        this.target = targetProvider;
        this.message = message;
    }

    @Override
    public final void run() {
        target.handler.handle(message);
    }
}
