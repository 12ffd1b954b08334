/*
 * Runnable that, when run, calls onTick on the owner's current listener, doing nothing while that
 * listener is null.
 */
package unnamed;

public final class ProgressTicker implements Runnable {
    public final EventOwner owner;

    @Override
    public final void run() {
        EventListener listener = owner.listener;
        if (listener != null) {
            listener.onTick();
        }
    }

    public ProgressTicker(EventOwner view) {
        owner = view;
    }
}
