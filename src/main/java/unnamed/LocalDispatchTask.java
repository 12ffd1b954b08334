/*
 * A Runnable that asks the service's dispatcher, treated as a LocalDispatcher, to process the
 * stored request id, and logs a verbose message only when that call returns true.
 */
package unnamed;

public final class LocalDispatchTask implements Runnable {
    public final AnalyticsService service;
    public final int            requestId;
    public final AnalyticsLogger      logger;

    public LocalDispatchTask(AnalyticsService service, int requestId, AnalyticsLogger logger) {
        this.service = service;
        this.requestId = requestId;
        this.logger = logger;
    }

    @Override
    public final void run() {
        AnalyticsService     service = this.service;
        int                  requestId = this.requestId;
        AnalyticsLogger      logger = this.logger;
        // The cast throws ClassCastException if the dispatcher is any other type.
        if (((LocalDispatcher) service.dispatcher).processRequest(requestId)) {
            logger.logVerbose("Local AnalyticsService processed last dispatch request");
        }
    }
}
