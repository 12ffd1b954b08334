/*
 * Exposed to WebView JavaScript as a bridge. Each incoming message is parsed as JSON and,
 * depending on its "method" field, either consumed by the mu3 logic held in host.e or forwarded to
 * that logic's listener as a "containerSendMessage" event.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBridge {

    public hu3 host;

    public MessageBridge(hu3 host) {
        this.host = host;
    }

    @JavascriptInterface
    public void receiveMessageFromExternal(String message) {
        mu3 logic = host.e;
        if (logic == null) {
            // Throwing null raises a NullPointerException when the host has no logic attached.
            throw null;
        }
        try {
            JSONObject json = new JSONObject(message);
            String method = json.optString("method");
            // A missing or empty method skips the lookup, so the whole message goes to the
            // listener.
            if (!TextUtils.isEmpty(method)) {
                boolean handledHere = false;
                for (String name : logic.f) {
                    // Matching is case-insensitive.
                    if (name.equalsIgnoreCase(method)) {
                        handledHere = true;
                        break;
                    }
                }
                // Methods known to the ad view logic are not forwarded to the container
                if (handledHere) {
                    if (method.equalsIgnoreCase("handleGetViewVisibility")) {
                        logic.a(json);
                    }
                    return;
                }
            }
            iu3 listener = logic.b;
            if (listener != null) {
                ((iv3) listener).a("containerSendMessage", json);
            }
        } catch (JSONException ex) {
            String tag = logic.e;
            String log = "ISNAdViewLogic | receiveMessageFromExternal | Error while trying handle message: " + message;
            fix.report();
        }
    }
}
