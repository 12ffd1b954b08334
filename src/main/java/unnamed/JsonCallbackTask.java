/*
 * Runnable that, when run, sends the stored JSON object and callback through the owner's web
 * controller.
 */
package unnamed;

import org.json.JSONObject;

public class JsonCallbackTask implements Runnable {

    public final JSONObject json;
    public final JsonCallback callback;
    public final ControllerManager owner;


    public JsonCallbackTask(ControllerManager verefd, JSONObject dsfsf, JsonCallback sdf) {

        this.owner = verefd;
        this.json = dsfsf;
        this.callback = sdf;
    }

    @Override
    public void run() {
        // The owner's controller is read at run time, not when the task is built.
        owner.webController.send(json, callback);
    }
}
