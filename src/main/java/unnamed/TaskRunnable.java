package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs a task on a pool or a Handler; an exception it throws is logged, not rethrown.
 */
public final class TaskRunnable implements Runnable {
    public final Function0<?> task;

    public TaskRunnable(Function0<?> task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.invoke();
        } catch (Throwable throwable) {
            LogHelper.logUncaught("Uncaught exception in asynx: ", throwable, "AsyncKt", throwable);
        }
    }
}
