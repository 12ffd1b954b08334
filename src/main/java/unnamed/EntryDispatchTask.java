/*
 * When run, delivers one event to the listener held as a map entry's key; the key must be a
 * DispatchListener or the cast fails.
 */
package unnamed;

import java.util.Map;

public final class EntryDispatchTask implements Runnable {
    public final Map.Entry entry;
    public final DispatchEvent event;

    public EntryDispatchTask(Map.Entry entry, DispatchEvent event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public void run() {
        Map.Entry entry = this.entry;
        DispatchEvent event = this.event;
        ((DispatchListener) entry.getKey()).onEvent(event);
    }
}
