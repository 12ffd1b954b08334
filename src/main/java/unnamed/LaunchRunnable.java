/*
 * A task that, when run, calls SignalConfig.init with the Context held by its ClientContext.
 */
package unnamed;

public final class LaunchRunnable implements Runnable {
    public final ClientContext clientContext;

    public LaunchRunnable(ClientContext clientContext) {
        this.clientContext = clientContext;
    }

    @Override
    public final void run() {
        SignalConfig.init(this.clientContext.context);
    }
}
