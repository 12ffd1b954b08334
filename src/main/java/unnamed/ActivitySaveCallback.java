/*
 * Forwards an activity's save-instance-state event to the host's measurement service, passing the
 * wrapped activity and the stored result callback.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivitySaveCallback extends AppMeasurementHost.ExposureServiceStub {
    public final Activity activity;
    public final AppMeasurementHost.LifecycleCallbacks parentCallback;
    public final ResultCallback2 state;

    public ActivitySaveCallback(AppMeasurementHost.LifecycleCallbacks callbacks, Activity activity, ResultCallback2 resultCallback) {
        // Inner-class construction bound to the host reached through the callbacks object, with
        // true passed to the superclass.
        callbacks.host.super(true);
        this.parentCallback = callbacks;
        this.activity = activity;
        this.state = resultCallback;
    }

    @Override
    public final void saveState() throws RemoteException {
        this.parentCallback.host.service.onActivitySaveInstanceState(new ObjectWrapper(this.activity), this.state, timestamp);
    }
}
