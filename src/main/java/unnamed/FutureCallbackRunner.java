/*
 * Delivers a future's outcome to a callback: run blocks on get and passes the value to onSuccess.
 * Any Exception goes to onFailure instead, with an ExecutionException unwrapped to its cause.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class FutureCallbackRunner<V> implements Runnable {

    public final ResultCallback3<? super V> callback;
    public final FutureValue<V> future;

    public FutureCallbackRunner(ResultCallback3<? super V> callback, FutureValue<V> future) {
        this.callback = callback;
        this.future = future;
    }

    @Override
    public final void run() {
        Future<V> localFuture = this.future;

        ResultCallback3<? super V> localCallback = this.callback;
        try {
            localCallback.onSuccess(localFuture.get());
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            localCallback.onFailure(cause);
        } catch (InterruptedException e) {
            // get clears the interrupt flag when it throws, so the flag is set again before the
            // failure is reported.
            Thread.currentThread().interrupt();
            localCallback.onFailure(e);
        } catch (Exception e) {
            // Cancellation lands here, and so does an exception thrown by onSuccess itself.
            localCallback.onFailure(e);
        }

    }


}
