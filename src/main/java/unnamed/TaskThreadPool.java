package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The CPU pool of AsyncKt: its threads are daemons when asked, idle ones end after keepAliveSeconds,
 * and exceptions of finished tasks are logged through AsyncKt.logUncaught.
 */
public final class TaskThreadPool extends ThreadPoolExecutor {
    public TaskThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveSeconds, boolean daemon) {
        super(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                runnable -> {
                    Thread thread = new Thread(runnable, "AsyncKt-pool");
                    thread.setDaemon(daemon);
                    return thread;
                });
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        AsyncKt.logUncaught(this, runnable, throwable);
    }
}
