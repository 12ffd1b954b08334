/*
 * FutureTask for a worker's jobs that overrides how failures are recorded. When the helper has an
 * uncaught-exception handler, a failed job is reported to it on the current thread. The exception
 * is then stored on the future as usual, whether or not a handler is set.
 */
package unnamed;

import java.util.concurrent.FutureTask;

public final class MeasurementExecutorTask extends FutureTask {

    public MeasurementExecutorTask(final AnalyticsHelper.Worker worker, final Runnable runnable, final Object o) {
        super(runnable, o);
        this.owner = worker;
    }
    
    @Override
    public final void setException(final Throwable t) {
        final Thread.UncaughtExceptionHandler exceptionHandler = this.owner.helper.exceptionHandler;
        if (exceptionHandler != null) {
            exceptionHandler.uncaughtException(Thread.currentThread(), t);
        }
        else if (MeasurementLog.isLoggable()) {
            final String value = String.valueOf(t);
            final StringBuilder sb = new StringBuilder(value.length() + 37);
            sb.append("MeasurementExecutor: job failed with ");
            sb.append(value);
            sb.toString();
            MeasurementLog.isLoggable();
        }
        // Runs in every case, so anyone waiting on get() still sees the failure wrapped in an
        // ExecutionException.
        super.setException(t);
    }

    public final AnalyticsHelper.Worker owner;
}
