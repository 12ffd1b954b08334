/*
 * Callable that writes the stored time and message through host.logStore.current unless host
 * reports busy, dropping the entry then, and always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public class NamedCallable implements Callable {
    public final ConfigHost host;
    public final long time;
    public final String message;

    public NamedCallable(ConfigHost host, long time, String message) {
        this.host = host;
        this.time = time;
        this.message = message;
    }

    @Override
    public Object call() throws Exception {
        if (!this.host.isBusy()) {
            this.host.logStore.current.write(this.time, this.message);
        }
        return null;
    }
}
