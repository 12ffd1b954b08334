/*
 * Runnable that hands its stored JSON object and result callback to the manager's web controller.
 * The call happens on whichever thread runs the task, not on the thread that built it.
 */
package unnamed;

import org.json.JSONObject;

public class JsonCallbackTask2 implements Runnable {

    public JsonCallbackTask2(MobileControllerManager mobileControllerManager, JSONObject jSONObject, ResultCallback callback) {
        this.owner = mobileControllerManager;
        this.headers = jSONObject;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.owner.webController.execute(this.headers, this.callback);
    }

    public final MobileControllerManager owner;
    public final JSONObject headers;
    public final ResultCallback callback;
}
