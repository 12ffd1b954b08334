/*
 * Binds an exposure service stub to its AppMeasurementHost: requestEventId asks the host's
 * measurement service to generate an event id for the callback, and onEventIdUnavailable answers
 * the callback with null.
 */
package unnamed;

import android.os.RemoteException;

public final class EventIdRequest extends AppMeasurementHost.ExposureServiceStub {
    public final ResultCallback2 callback;
    public final AppMeasurementHost service;

    public EventIdRequest(AppMeasurementHost appMeasurementHost, ResultCallback2 callback) {
        appMeasurementHost.super(true);
        this.service = appMeasurementHost;
        this.callback = callback;
    }

    @Override
    public final void requestEventId() throws RemoteException {
        this.service.measurementService.generateEventId(this.callback);
    }

    @Override
    public final void onEventIdUnavailable() {
        this.callback.onResult(null);
    }
}
