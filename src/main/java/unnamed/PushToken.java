/*
 * Holds a push token together with the app version and timestamp stored with it, and converts it
 * to and from a JSON string. EXPIRATION_MILLIS is seven days, or 604,800,000 ms.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushToken
{
    public static final long EXPIRATION_MILLIS;
    public final String token;
    public final String appVersion;
    public final long timestamp;
    
    public PushToken(final String token, final String appVersion, final long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }
    
    public static PushToken parse(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Only strings that start with { are read as JSON. Any other non-empty string becomes a
        // token with a null appVersion and timestamp 0.
        if (s.startsWith("{")) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                return new PushToken(jsonObject.getString("token"), jsonObject.getString("appVersion"), jsonObject.getLong("timestamp"));
            }
            catch (JSONException ex) {
                final String value = String.valueOf(ex);
                final StringBuilder sb = new StringBuilder(value.length() + 23);
                sb.append("Failed to parse token: ");
                sb.append(value);
                sb.toString();
                Logging.isEnabled();
                return null;
            }
        }
        return new PushToken(s, null, 0L);
    }
    
    /**
     * Writes the token, appVersion and timestamp fields that parse reads back.
     */
    public static String encode(final String s, final String s2, final long n) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", s);
            jsonObject.put("appVersion", s2);
            jsonObject.put("timestamp", n);
            return jsonObject.toString();
        }
        catch (JSONException ex) {
            final String value = String.valueOf(ex);
            final StringBuilder sb = new StringBuilder(value.length() + 24);
            sb.append("Failed to encode token: ");
            sb.append(value);
            sb.toString();
            Logging.isEnabled();
            return null;
        }
    }
    
    static {
        EXPIRATION_MILLIS = TimeUnit.DAYS.toMillis(7L);
    }
}
