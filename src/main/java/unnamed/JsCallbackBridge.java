/*
 * Forwards results from a JSON context handler to a shared BridgeController: a result string is
 * passed on as is, and an empty result becomes the string "none". Both paths do nothing while the
 * controller's ready flag is false.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class JsCallbackBridge extends JsonContextHandler {
    public final BridgeController bridge;
    
    public JsCallbackBridge(BridgeController controller, JSONObject params, Context context) {
        super(params, context);
        this.bridge = controller;
    }

    public void onResult(String str, JSONObject object) {
        BridgeController b = this.bridge;
        if (b.ready) {
            b.notifyResult(str);
        }
    }

    public void onEmpty() {
        BridgeController b = this.bridge;
        if (b.ready) {
            b.notifyResult("none");
        }
    }
}
