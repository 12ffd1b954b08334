package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The scheduled pool of AsyncKt, for delayed and repeated tasks; exceptions of finished tasks are
 * logged through AsyncKt.logUncaught.
 */
public final class TaskScheduledPool extends ScheduledThreadPoolExecutor {
    public TaskScheduledPool(int corePoolSize, boolean daemon) {
        super(corePoolSize, runnable -> {
            Thread thread = new Thread(runnable, "AsyncKt-scheduled");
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
