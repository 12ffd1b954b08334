/*
 * Keeps a thread-safe map of string attributes plus a user id. The map is capped at 64 keys, and
 * keys and values are trimmed and cut to 1024 characters before storing. Readers get a read-only
 * view of the live map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomAttributes {
    public String userId = null;
    public final ConcurrentHashMap<String, String> attributes = new ConcurrentHashMap();

    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(this.attributes);
    }

    public void setAttribute(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        String key2 = sanitizeAttribute(key);
        // An existing key may still be overwritten when the map is full; only a 65th distinct key
        // is refused and logged.
        if (this.attributes.size() >= 64 && !this.attributes.containsKey(key2)) {
            Logger3.instance.log("Exceeded maximum number of custom attributes (64)");
        } else {
            // A null value is stored as an empty string, because ConcurrentHashMap rejects null
            // values.
            this.attributes.put(key2, value == null ? "" : sanitizeAttribute(value));
        }
    }

    public static String sanitizeAttribute(String input) {
        if (input == null) {
            return input;
        }
        String output = input.trim();
        if (output.length() > 1024) {
            return output.substring(0, 1024);
        }
        return output;
    }
}
