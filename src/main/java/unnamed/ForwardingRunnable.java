/*
 * Adapts a RunnableTarget to Runnable by calling its execute method on every run.
 */
package unnamed;

public final class ForwardingRunnable implements Runnable {

    public final RunnableTarget target;

    public ForwardingRunnable(RunnableTarget target) {
        super();
        this.target = target;
    }

    @Override
    public final void run() {
        target.execute();
    }

}
