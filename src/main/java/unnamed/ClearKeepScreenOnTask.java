/*
 * A Runnable that clears flag 128 (FLAG_KEEP_SCREEN_ON) on the given activity's window, so the
 * screen can time out normally again.
 */
package unnamed;

import com.ironsource.sdk.controller.ControllerActivity;

public class ClearKeepScreenOnTask implements Runnable {
    public final ControllerActivity activity;

    public ClearKeepScreenOnTask(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.getWindow().clearFlags(128);
    }
}
