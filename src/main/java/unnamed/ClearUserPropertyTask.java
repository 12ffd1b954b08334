/*
 * Holds one request to clear a conditional user property on the service of an AppMeasurementHost.
 * It carries origin, property name and parameter bundle until clearProperty runs.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class ClearUserPropertyTask extends AppMeasurementHost.ExposureServiceStub {
    public final AppMeasurementHost target;
    public final String origin;
    public final String propertyName;
    public final Bundle params;


    public ClearUserPropertyTask(AppMeasurementHost target, String str, String str2, Bundle bundle) {
        // The stub is an inner class of AppMeasurementHost, so its superclass constructor is bound
        // to target.
        target.super(true);
        this.target = target;
        this.origin = str;
        this.propertyName = str2;
        this.params = bundle;
    }

    @Override
    public final void clearProperty() throws RemoteException {
        this.target.service.clearConditionalUserProperty(this.origin, this.propertyName, this.params);
    }
}
