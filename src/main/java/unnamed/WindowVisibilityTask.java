/*
 * When run, passes a stored window visibility value to the owner's listener, reading the listener
 * at run time and doing nothing if it is null.
 */
package unnamed;

public final class WindowVisibilityTask implements Runnable {
    public final EventOwner owner;
    public final int visibility;

    public WindowVisibilityTask(EventOwner owner, int visibility) {
        this.owner = owner;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        EventOwner eventOwner = this.owner;
        int visibility = this.visibility;
        EventListener eventListener = eventOwner.listener;
        if (eventListener != null) {
            eventListener.onWindowVisibilityChanged(visibility);
        }
    }
}
