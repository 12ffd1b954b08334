/*
 * A Runnable that calls d on the held FirebaseInstanceId, but only when that instance's h.a()
 * returns true at the moment the task runs.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdRefreshTask implements Runnable {

    public final FirebaseInstanceId instanceId;

    public InstanceIdRefreshTask(FirebaseInstanceId instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public final void run() {
        FirebaseInstanceId     local = this.instanceId;
        if (local.h.a()) {
            local.d();
        }
    }
}
