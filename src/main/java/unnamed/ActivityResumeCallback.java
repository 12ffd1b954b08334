/*
 * Runs as a remote task that tells the host's services connection an activity was resumed, passing
 * along the task's start time.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityResumeCallback extends AppMeasurementHost.RemoteTask {

    public final Activity activity;

    public final AppMeasurementHost.LifecycleCallbacks callbacks;

    public ActivityResumeCallback(AppMeasurementHost.LifecycleCallbacks callbacks, Activity activity) {
        // RemoteTask is an inner class of the host, so its constructor needs the callbacks' host
        // as the enclosing instance.
        callbacks.host.super(true);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public final void execute() throws RemoteException {
        this.callbacks.host.servicesConnection.onActivityResumed(new d21<>(this.activity), this.startTimeNanos);
    }
}
