/*
 * Passes the result of zx3.a(activity) to listener.a when run. Any Exception from either call is
 * caught and dropped, so nothing is delivered on failure.
 */
package unnamed;

import android.app.Activity;

public class DeviceInfoNotifier implements Runnable {
    public final Activity activity;
    public final by3 listener;

    public DeviceInfoNotifier(by3 listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.listener.a(zx3.a(this.activity));
        } catch (Exception unused) {
        }
    }
}
