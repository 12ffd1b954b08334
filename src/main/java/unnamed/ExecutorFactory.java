/*
 * Provides an executor that runs each task on the calling thread, plus a factory for a
 * single-thread background pool.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {

    public static final Executor DIRECT_EXECUTOR = new Executor() {

        @Override
        public void execute(Runnable runnable) {
            // Runs the task synchronously on the caller's thread, so its exceptions reach the
            // caller.
            runnable.run();
        }
    };

    public static ExecutorService newBackgroundExecutor() {
        // Core size 0, maximum size 1 and an unbounded queue mean that at most one thread runs
        // tasks, in order, and it ends after 30 idle seconds.
        return new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new NamedThreadFactory("firebase-iid-executor"));
    }
}
