/*
 * Casts the earlier task's result to a ReportResult and hands it to CrashReporter3.sendReports
 * with the crash reporter, name, sink and executor from construction, passing true as the last
 * argument. Returns null on success. On failure it checks whether level 6 is loggable, then
 * rethrows.
 */
package unnamed;

import java.util.concurrent.Executor;

public class CrashReportContinuation
        implements Continuation2 {
    private final CrashReporter3 crashReporter;
    private final String name;
    private final ReportSink reporter;
    private final Executor executor;

    public CrashReportContinuation(CrashReporter3 crashReporter, String name, ReportSink reporter, Executor executor) {
        this.crashReporter = crashReporter;
        this.name = name;
        this.reporter = reporter;
        this.executor = executor;
    }

    @Override
    public Task2 then(Object result) throws Exception {
        // A result of another type throws ClassCastException here, outside the try, so that error
        // skips the logging path.
        ReportResult report = (ReportResult) result;
        try {
            CrashReporter3.sendReports(crashReporter, report, name, reporter, executor, true);
            return null;
        } catch (Exception e) {
            final Logger3 logger = Logger3.instance;
            // 6 is the error log level
            if (logger.isLoggable(6)) {
                final String loggerTag = logger.tag;
                fix.log();
            }
            throw e;
        }
    }
}
