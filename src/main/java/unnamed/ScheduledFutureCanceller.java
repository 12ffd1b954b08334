/*
 * Cancels the wrapped future without interrupting it if it is running; the task argument is
 * unused.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureCanceller implements Cancelable {
    public final ScheduledFuture future;

    public ScheduledFutureCanceller(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public final void cancel(Task2 task) {
        future.cancel(false);
    }
}
