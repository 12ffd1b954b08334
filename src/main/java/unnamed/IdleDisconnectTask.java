/*
 * Job task that, when the job reports inactivity, disconnects the analytics service client if it
 * is still connected, logging the reason first.
 */
package unnamed;

public final class IdleDisconnectTask extends JobTask {

    public final AnalyticsServiceClient service;

    public IdleDisconnectTask(AnalyticsServiceClient service, JobContext jobContext) {
        super(jobContext);
        this.service = service;
    }

    @Override
    public final void onInactivity() {
        AnalyticsServiceClient service = this.service;
        ThreadChecks.verify();
        if (service.isConnected()) {
            service.log("Inactivity, disconnecting from device AnalyticsService");
            service.disconnect();
        }
    }
}
