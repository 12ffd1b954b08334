package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

/**
 * Runs a task on a pool with the context it was given, or with null once that context has been
 * collected.
 */
public final class WeakContextTask implements Runnable {
    public final Function1 task;
    public final WeakReference<Context> contextRef;

    public WeakContextTask(Function1 task, WeakReference<Context> contextRef) {
        this.task = task;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        try {
            task.invoke(contextRef.get());
        } catch (Throwable throwable) {
            LogHelper.logUncaught("Uncaught exception in asyncSafe: ", throwable, "AsyncKt", throwable);
        }
    }
}
