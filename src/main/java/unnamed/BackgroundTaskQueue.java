package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Runs submitted work one at a time, in submission order, by chaining each task onto the previous
 * tail.
 */
public class BackgroundTaskQueue {

    public final ExecutorService executor;

    /**
     * Starts out already complete, so the first submission runs without waiting.
     */
    public Task2<Void> tail = ByteStreams.completed(null);

    public final Object lock = new Object();
    public ThreadLocal<Boolean> backgroundFlag = new ThreadLocal<Boolean>();

    public BackgroundTaskQueue(ExecutorService executor) {
        this.executor = executor;

        // Only the thread that runs this first task is marked. checkBackgroundThread therefore
        // passes only there, which covers "the worker" only when the executor has a single thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                BackgroundTaskQueue.this.backgroundFlag.set(true);
            }
        });
    }

    public void checkBackgroundThread() {
        if (!Boolean.TRUE.equals(backgroundFlag.get())) {
            throw new IllegalStateException("Not running on background worker thread as intended.");
        }
    }

    /**
     * Unlike submit, the chain waits for the task that taskFunc returns, not just for taskFunc
     * itself to return.
     */
    public <T> Task2<T> enqueueChained(Callable<Task2<T>> taskFunc) {
        // Both `submit` and `enqueueChained` guard `tail` with the same lock.
        synchronized (lock) {

            // First, wait for the chain to become complete.  Then execute
            // the given function.
            Task2<T> resultTask = tail.continueWithTask(executor, new CallableAdapter(this, taskFunc));

            // The next task in the chain runs once the result task is complete.
            tail = resultTask.continueWith(executor, new TailChainer(this));

            return resultTask;
        }
    }

    public Task2<Void> submit(final Runnable runnable) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                runnable.run();
                return null;
            }
        });
    }

    public <T> Task2<T> submit(Callable<T> callable) {
        // Both `submit` and `enqueueChained` guard `tail` with the same lock.
        synchronized (lock) {

            // First, wait for the chain to become complete.  Then execute
            // the given function.
            Task2<T> resultTask = tail.continueWith(executor, new CallableAdapter(this, callable));

            // The next task in the chain runs once the result task is complete.
            tail = resultTask.continueWith(executor, new TailChainer(this));

            return resultTask;
        }
    }
}
