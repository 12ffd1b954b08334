/*
 * Future already completed with the value passed in: it cannot be cancelled, isDone is always
 * true, and both get methods return that value without blocking.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@KeepAnnotation
public final class ImmediateFuture<T> implements FutureValue<T> {
    public final ListenerList executionList;
    public final T value;

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.executionList.add(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean cancelValue) {
        return false;
    }

    @Override
    public final T get() {
        return this.value;
    }

    /**
     * timeout and unit are ignored since there is nothing to wait for.
     */
    @Override
    public final T get(long timeout, TimeUnit unit) {
        return this.value;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    public ImmediateFuture(T value) {
        this.value = value;
        this.executionList = new ListenerList();
        // the value is already there, so listeners may run at once
        this.executionList.execute();
    }
}
