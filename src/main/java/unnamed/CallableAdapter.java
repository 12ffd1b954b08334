/*
 * Adapts a Callable into a task step: executing the step ignores the given task, returns whatever
 * the callable produces and lets its exceptions propagate.
 */
package unnamed;

import java.util.concurrent.Callable;

public class CallableAdapter implements TaskStep {
    public final Callable callable;

    // The queue argument is not kept.
    public CallableAdapter(BackgroundTaskQueue backgroundTaskQueue, Callable callable) {
        this.callable = callable;
    }

    @Override
    public Object execute(Task2 task) throws Exception {
        return this.callable.call();
    }
}
