/*
 * Wraps one call to measurementApi.getMaxUserProperties for a package as a host task: execute
 * makes the call with the stored callback, and onFailure answers that callback with null so a
 * failed run still delivers a result.
 */
package unnamed;

import android.os.RemoteException;

public final class MaxUserPropertiesTask extends AppMeasurementHost.ExposureServiceStub {

    public final AppMeasurementHost service;
    public final String packageName;
    public final ResultCallback2 callback;

    public MaxUserPropertiesTask(AppMeasurementHost host, String packageName, ResultCallback2 callback) {
        // Binds the task to the host as its outer instance.
        host.super(true);
        this.service = host;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        this.service.measurementApi.getMaxUserProperties(this.packageName, this.callback);
    }

    @Override
    public final void onFailure() {
        this.callback.deliverResult(null);
    }
}
