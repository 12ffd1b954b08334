package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Posted to the UI thread by AsyncKt.uiThread: hands the context to the task there.
 */
public final class ContextTask<T> implements Runnable {
    public final T context;
    public final Function1<? super T, Unit> task;

    public ContextTask(T context, Function1<? super T, Unit> task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.invoke(context);
        } catch (Throwable throwable) {
            LogHelper.logUncaught("Uncaught exception in Context.uiThread: ", throwable, "AsyncKt", throwable);
        }
    }
}
