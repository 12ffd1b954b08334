/*
 * Sends a call into a JavaScript engine once the engine object arrives. A GmsgHandler is
 * registered under a freshly generated id, and then a JSON message with that id and the args is
 * passed to the engine under the bridge name. If any step inside the try fails, the error callback
 * is told, the failure is logged, and the listener is released in a finally block, so release runs
 * even if the error callback throws.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzf;
import com.google.android.gms.ads.internal.zzbv;

import org.json.JSONObject;

public final class JsCallbackInvoker implements ObjectListener {
    public final JsBridge bridge;
    public final EngineHolder listener;
    public final Object args;
    public final FailureCallback errorCallback;

    @Override
    public final void onObject(Object engine) {
        // The cast sits outside the try, so an engine of another type throws out of onObject
        // without reaching the error path.
        ResponseCallback response = (JsEngine) engine;

        EngineHolder listener = this.listener;
        Object args = this.args;
        FailureCallback errorCallback = this.errorCallback;
        try {
            zzbv.zzek();
            String id = IdGenerator.generateId();
            GmsgHandler handler = new GmsgHandler(this.bridge, listener, errorCallback);
            zzf.zzbmc.zza(id, handler);
            JSONObject json = new JSONObject();
            json.put("id", id);
            // args must be a JSONObject; anything else throws ClassCastException here and takes
            // the error path.
            json.put("args", (JSONObject) args);
            response.onResponse(this.bridge.name, json);
        } catch (Exception e) {
            try {
                errorCallback.onError(e);
                IoCloser.log("Unable to invokeJavaScript", e);
            } finally {
                listener.release();
            }
        }
    }

    public JsCallbackInvoker(JsBridge previousBridge, EngineHolder tmpListener, Object args, FailureCallback callback) {
        bridge = previousBridge;
        listener = tmpListener;
        this.args = args;
        errorCallback = callback;
    }
}
