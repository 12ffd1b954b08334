package unnamed;

import java.util.concurrent.Callable;

/**
 * A {@link Runnable} which executes a {@code Callable} and passes its result
 * or its exception to the task source.
 */
public final class CallableTaskRunnable implements Runnable {
    public final TaskSource completer;
    public final Callable task;

    public CallableTaskRunnable(TaskSource completer, Callable callable) {
        this.completer = completer;
        this.task = callable;
    }

    @Override
    public final void run() {
        // Only Exception subclasses are caught. An Error thrown by the task leaves run without
        // ever reaching the task source.
        try {
            this.completer.setResult(this.task.call());
        } catch (Exception e) {
            this.completer.setException(e);
        }
    }
}
