/*
 * Pause callback for one activity: onPaused wraps the activity in an ObjectWrapper and forwards it
 * to the service held by the holder's enclosing host, together with the timestamp inherited from
 * the stub.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityPauseCallback extends AppMeasurementHost.ExposureServiceStub {

    public final Activity activity;

    public final AppMeasurementHost.StubHolder owner;

    public ActivityPauseCallback(AppMeasurementHost.StubHolder holder, Activity activity) {
        // The stub is an inner class of the host that encloses the holder.
        holder.this$0.super(true);
        this.owner = holder;
        this.activity = activity;
    }

    @Override
    public final void onPaused() throws RemoteException {
        this.owner.this$0.service.onActivityPaused(new ObjectWrapper<>(this.activity), this.timestamp);
    }
}
