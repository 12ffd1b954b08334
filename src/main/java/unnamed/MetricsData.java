/*
 * Holds metric values keyed by integer id; they can be merged into another instance and printed
 * with renamed keys.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public final class MetricsData extends ObjectStringifier {
    public Map<Integer, Double> values;

    @SuppressLint({"UseSparseArrays"})
    public MetricsData() {
        this.values = new HashMap(4);
    }

    /**
     * Copies this object's entries into the argument's map, overwriting its values for equal ids.
     */
    @Override
    public final void mergeFrom(ObjectStringifier mergeFrom) {
        ((MetricsData) mergeFrom).values.putAll(this.values);
    }

    @Override
    public final String toString() {
        HashMap hashMap = new HashMap();
        for (Map.Entry entry : this.values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            // The capacity covers the six-character "metric" prefix, so id 3 becomes key
            // "metric3".
            int length = key.length() + 6;
            StringBuilder sb = new StringBuilder(length);
            sb.append("metric");
            sb.append(key);
            hashMap.put(sb.toString(), entry.getValue());
        }
        return ObjectStringifier.formatObject((Object) hashMap);
    }
}
