/*
 * Passes a request for the app instance id on to the owning host's measurement service.
 * fetchAppInstanceId asks that service for the cached id using the stored callback, and onFailure
 * delivers null to the same callback instead.
 */
package unnamed;

import android.os.RemoteException;

public final class AppInstanceIdCallback extends AppMeasurementHost.ExposureServiceStub {
    public final ResultCallback2 callback;
    public final AppMeasurementHost owner;

    @Override
    public final void fetchAppInstanceId() throws RemoteException {
        owner.measurementService.getCachedAppInstanceId(callback);
    }

    public AppInstanceIdCallback(AppMeasurementHost service, ResultCallback2 callback) {
        // The stub is an inner class of AppMeasurementHost, so its superclass must be built
        // against a host instance.
        service.super(true);
        owner = service;
        this.callback = callback;
    }

    @Override
    public final void onFailure() {
        callback.deliverResult(null);
    }
}
