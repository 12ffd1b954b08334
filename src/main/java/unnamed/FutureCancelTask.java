/*
 * The source is checked once per run, so if it is not cancelled at that moment the target is left
 * alone; a cancel passes true so that a running target may be interrupted.
 */
package unnamed;

import java.util.concurrent.Future;

/** Cancels the target future once the source has been cancelled. */
public final class FutureCancelTask implements Runnable {
    public final FutureValue source;
    public final Future target;

    public FutureCancelTask(FutureValue source, Future target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final void run() {
        Future source = this.source;
        Future target = this.target;
        if (source.isCancelled()) {
            target.cancel(true);
        }
    }
}
