/*
 * Timeout that forwards every query and update to a delegate Timeout. The delegate field is public
 * and mutable, so it can be swapped to change which timeout is controlled.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Forwards calls to a delegate. */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout timeout) {
        // A null delegate is rejected when the wrapper is built.
        if (timeout == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = timeout;
    }

    @Override
    public Timeout timeout(long duration, TimeUnit unit) {
        // Returns what the delegate returns, not this wrapper, so chained calls go on to the
        // delegate directly.
        return this.delegate.timeout(duration, unit);
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }
}
