/*
 * Continuation that runs after a Crashlytics report is handed to DataTransport. On success it logs
 * the report id, deletes the report from the store and returns true. On failure it keeps the
 * stored report and returns false.
 */
package unnamed;

public final class ReportEnqueueHandler implements Continuation {
    public final ReportCoordinator enqueueListener;

    public ReportEnqueueHandler(ReportCoordinator enqueueListener) {
        this.enqueueListener = enqueueListener;
    }

    @Override
    public Object then(Task task) {
        ReportCoordinator coordinator = this.enqueueListener;
        boolean enqueued;
        if (task.isSuccessful()) {
            SessionReport result = (SessionReport) task.getResult();
            CrashLog logger = CrashLog.shared;
            StringBuilder builder = StringBuilders.builderOf("Crashlytics report successfully enqueued to DataTransport: ");
            SessionReportImpl report = (SessionReportImpl) result;
            logger.debug(builder.append(report.reportId).toString());
            // Deletion happens only on success, so a report whose enqueue failed stays in the
            // store.
            coordinator.reportStore.deleteReport(report.reportId);
            enqueued = true;
        } else {
            CrashLog logger = CrashLog.shared;
            task.getException();
            // Level 3 is Android's DEBUG level, so the failure branch does its logging work only
            // when debug output is enabled.
            if (logger.isLoggable(3)) {
                String tag = logger.tag;
                DebugLog.log();
            }
            enqueued = false;
        }
        return enqueued;
    }
}
