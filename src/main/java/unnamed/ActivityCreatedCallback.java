/*
 * Wraps an activity-created event so it can be dispatched later to a remote client. Construction
 * binds the event to the host that owns the client, and dispatch() forwards the wrapped activity,
 * its saved state and the inherited timestamp in one call.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

public final class ActivityCreatedCallback extends AppMeasurementHost.ExposureServiceStub {
    public final AppMeasurementHost.ServiceHolder parent;
    public final Activity activity;
    public final Bundle savedState;

    public ActivityCreatedCallback(AppMeasurementHost.ServiceHolder parent, Activity activity, Bundle savedState) {
        // A qualified superclass constructor call is needed because ExposureServiceStub is an
        // inner class and takes parent.host as its enclosing instance.
        parent.host.super(true);
        this.parent = parent;
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void dispatch() throws RemoteException {
        this.parent.host.client.onActivityCreated(new d21<>(activity), savedState, timestamp);
    }
}
