/*
 * Runs once to complete a callback from a future. It blocks on the future, converts the value, and
 * sends a value, a cancellation, an unwrapped execution failure, an interruption or any other
 * exception to the matching callback method.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Applies the converter to the result of the future and passes the outcome,
 * or the failure, to the callback.
 */
public final class FutureCallbackRunnable implements Runnable {
    public final ResultCallback3 callback;
    public final FutureValue future;
    public final Converter function;

    public FutureCallbackRunnable(ResultCallback3 callback, Converter function, FutureValue future) {
        this.callback = callback;
        this.function = function;
        this.future = future;
    }

    @Override
    public final void run() {
        Object result;
        ResultCallback3 callback = this.callback;
        Converter apply = this.function;
        Future future = this.future;
        try {
            // get() blocks this thread until the future finishes; exceptions thrown by the
            // converter or by set fall through to the generic catch.
            result = apply.convert(future.get());
            callback.set(result);
        } catch (CancellationException e) {
            callback.cancel(true);
        } catch (ExecutionException e2) {
            Throwable th = e2.getCause();
            // Unwraps the real cause and uses the ExecutionException itself when it has none.
            callback.setException(th == null ? e2 : th);
        } catch (InterruptedException e3) {
            // Restores the interrupt flag that get() cleared, so code further up this thread still
            // sees the interrupt.
            Thread.currentThread().interrupt();
            callback.setException(e3);
        } catch (Exception e4) {
            callback.setException(e4);
        }
    }
}
