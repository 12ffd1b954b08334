/*
 * Runnable that, under the state manager's lock, moves the app to background only when it is
 * marked foreground and has a visible activity, then calls onForegroundChanged(false) on each
 * listener.
 */
package unnamed;

public final class BackgroundTask implements Runnable {
    public final AppStateManager stateManager;

    public BackgroundTask(AppStateManager appStateManager) {
        this.stateManager = appStateManager;
    }

    @Override
    public final void run() {
        synchronized (this.stateManager.lock) {
            if (this.stateManager.inForeground && this.stateManager.hasVisibleActivity) {
                this.stateManager.inForeground = false;
                ClientLog.debug("App went background");
                for (Listener l : this.stateManager.listeners) {
                    // Each listener is wrapped on its own, so one that throws is logged and the
                    // rest are still notified; the callbacks run while the lock is held.
                    try {
                        l.onForegroundChanged(false);
                    } catch (Exception ex) {
                        ClientLog.error("", ex);
                    }
                }
            } else {
                ClientLog.debug("App is still foreground");
            }
        }
    }
}
