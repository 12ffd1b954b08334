package unnamed;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

/**
 * A task submitted for its result: the Future returned by the pool holds the value or the
 * exception.
 */
public final class TaskCallable<T> implements Callable<T> {
    public final Function0<? extends T> task;

    public TaskCallable(Function0<? extends T> task) {
        this.task = task;
    }

    @Override
    public T call() {
        return task.invoke();
    }
}
