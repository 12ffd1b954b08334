/*
 * Runnable that handles a lost connection to the device analytics service for a connector's
 * client. On the main thread, it acts only if the client still holds a service: it clears the
 * reference, logs with the component name, then closes the client helper and its media controller.
 */
package unnamed;

import android.content.ComponentName;

public final class ServiceDisconnectTask implements Runnable {

    public final ServiceConnector serviceConnection;
    public final ComponentName componentName;

    public ServiceDisconnectTask(ServiceConnector serviceConnection, ComponentName componentName) {
        this.serviceConnection = serviceConnection;
        this.componentName = componentName;
    }

    @Override
    public final void run() {
        AnalyticsServiceClient client = serviceConnection.client;
        ComponentName componentName = this.componentName;

        AnalyticsHelper.checkMainThread();
        // Clearing service first makes any later run a no-op.
        if (client.service != null) {
            client.service = null;
            client.logWithComponent("Disconnected from device AnalyticsService", componentName);
            ClientHelper clientHelper = client.getClientHelper();
            clientHelper.close();
            AnalyticsHelper.checkMainThread();
            MediaController controller = clientHelper.controller;
            AnalyticsHelper.checkMainThread();
            controller.close();
            controller.log("Service disconnected");
        }
    }
}
