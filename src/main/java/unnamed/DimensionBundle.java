/*
 * Stores integer-keyed dimension strings and prints them through ObjectStringifier.formatObject,
 * with key 7 printed as "dimension7".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DimensionBundle extends ObjectStringifier {
    public Map<Integer, String> dimensions = new HashMap<>(4);

    /**
     * Merges into the target's map, overwriting equal keys and keeping the rest; the target must
     * be a DimensionBundle or the cast throws.
     */
    @Override
    public final void copyTo(ObjectStringifier target) {
        ((DimensionBundle) target).dimensions.putAll(dimensions);
    }

    @Override
    public final String toString() {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<Integer, String> entry : dimensions.entrySet()) {
            String key = String.valueOf(entry.getKey());
            // Capacity covers the key's digits plus the nine prefix letters.
            key = new StringBuilder(key.length() + 9).append("dimension").append(key).toString();
            map.put(key, entry.getValue());
        }
        return ObjectStringifier.formatObject((Object) map);
    }
}
