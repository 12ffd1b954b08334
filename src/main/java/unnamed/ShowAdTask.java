/*
 * A Runnable that calls MobileControllerManager.launch with the stored activity, config and
 * callback.
 */
package unnamed;

import android.app.Activity;

public class ShowAdTask implements Runnable {
    public final MobileControllerManager manager;
    public final Activity activity;
    public final ControllerConfig config;
    public final ControllerCallback callback;

    public ShowAdTask(MobileControllerManager mobileControllerManager, Activity activity, ControllerConfig config, ControllerCallback callback) {
        this.manager = mobileControllerManager;
        this.activity = activity;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            MobileControllerManager.launch(this.manager, this.activity, this.config, this.callback);
        } catch (Exception e) {
            // Any Exception from launch becomes a reportFailure call carrying only its message,
            // which can be null for exceptions created without one.
            MobileControllerManager.reportFailure(this.manager, e.getMessage());
        }
    }
}
