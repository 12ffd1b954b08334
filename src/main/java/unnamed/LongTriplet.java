/*
 * Holds three nullable Long values in the map form used by MapBackedValues, keyed 0, 1 and 2. The
 * constructor parses a string into the fields, and toMap writes them back under the same keys.
 */
package unnamed;

import java.util.HashMap;

public final class LongTriplet extends MapBackedValues<Integer, Long> {
    public Long firstValue;
    public Long secondValue;
    public Long thirdValue;

    public LongTriplet(String str) {
        parse(str);
    }

    @Override
    public final HashMap<Integer, Long> toMap() {
        HashMap<Integer, Long> hashMap = new HashMap<>();
        // Null fields are still put under their keys, so the map always has exactly the keys 0, 1
        // and 2.
        hashMap.put(0, this.firstValue);
        hashMap.put(1, this.secondValue);
        hashMap.put(2, this.thirdValue);
        return hashMap;
    }

    public final void parse(String str) {
        HashMap values = MapBackedValues.parseMap(str);
        // If parseMap returns null, the fields keep their current values, which during
        // construction means all three stay null.
        if (values != null) {
            this.firstValue = (Long) values.get(0);
            this.secondValue = (Long) values.get(1);
            this.thirdValue = (Long) values.get(2);
        }
    }
}
