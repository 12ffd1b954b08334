/*
 * Logs a job's uncaught exceptions through the JobContext's current logger; if that logger is
 * null, the exception is dropped with no output.
 */
package unnamed;

/**
 * 作业的执行异常处理器
 *
 */
public final class JobExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final JobContext jobContext;

    public JobExceptionHandler(JobContext jobContext) {
        this.jobContext = jobContext;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogWrapper logger = jobContext.logger;
        if (logger != null) {
            logger.logError("Job execution failed", e);
        }
    }
}
