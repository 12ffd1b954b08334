/*
 * Delivers one key/value event to the owner's listener when run; the listener is read at run time,
 * and the event is dropped if it is null then.
 */
package unnamed;

public final class OwnerNotifier implements Runnable
{
    public final String key;
    public final EventOwner owner;
    public final String value;

    @Override
    public final void run() {
        final EventListener listener = this.owner.listener;
        if (listener != null) {
            listener.onEvent(this.key, this.value);
        }
    }

    public OwnerNotifier(final EventOwner owner, final String key, final String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
}
