/*
 * A Runnable that, when run, adds the keep-screen-on flag to the given activity's window, so the
 * display stays on while that window is showing.
 */
package unnamed;

import android.view.WindowManager;

import com.ironsource.sdk.controller.ControllerActivity;

public class FullscreenFlagRunnable implements Runnable {
    
    public final ControllerActivity activity;
   
    public FullscreenFlagRunnable(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
