/*
 * Stub tied to an AppMeasurementHost that, when called, passes one ad unit ID and the inherited
 * exposureId to the host service's beginAdUnitExposure.
 */
package unnamed;

import android.os.RemoteException;

public final class ExposureCallback extends AppMeasurementHost.ExposureServiceStub {

    public final String adUnitId;
    public final AppMeasurementHost host;

    public ExposureCallback(AppMeasurementHost host, String adUnitId) {
        // The qualified super call binds this stub to the given host as its enclosing instance.
        host.super(true);
        this.host = host;
        this.adUnitId = adUnitId;
    }

    @Override
    public void beginExposure() throws RemoteException {
        host.service.beginAdUnitExposure(adUnitId, exposureId);
    }
}
