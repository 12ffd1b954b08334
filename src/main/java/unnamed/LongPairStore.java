/*
 * Keeps two nullable Long values stored under keys 0 and 1 of a serialized map. They are filled
 * from a string at construction and written back through toMap.
 */
package unnamed;

import java.util.HashMap;

public final class LongPairStore extends SerializedMap<Integer, Long> {
    public Long first;
    public Long second;

    public LongPairStore(String str) {
        load(str);
    }

    @Override
    public final HashMap<Integer, Long> toMap() {
        HashMap<Integer, Long> hashMap = new HashMap<>();
        hashMap.put(0, this.first);
        hashMap.put(1, this.second);
        return hashMap;
    }

    public final void load(String str) {
        HashMap parsed = SerializedMap.parseMap(str);
        // If parsing yields null, both fields keep their earlier values, which are null right
        // after construction.
        if (parsed != null) {
            this.first = (Long) parsed.get(0);
            this.second = (Long) parsed.get(1);
        }
    }
}
