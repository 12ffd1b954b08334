/*
 * Callback pair for a request result: a message with a JSON object on response, or a message alone
 * on error.
 */
package unnamed;

import org.json.JSONObject;

public interface ResponseCallback {
    void onResponse(String message, JSONObject jSONObject);

    void onError(String message);
}
