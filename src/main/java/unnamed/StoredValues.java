/*
 * Stores three optional settings in the MapSerializable string format under integer keys: 0 for
 * the timeout, 1 for the cache flag and 2 for enabled. The constructor loads them at once. toMap
 * and loadFrom must agree on keys and types.
 */
package unnamed;

import java.util.HashMap;

public final class StoredValues extends MapSerializable<Integer, Object> {
    public Long timeoutMillis;
    public Boolean fromCache;
    public Boolean enabled;

    public StoredValues(String preferences) {
        super();
        this.loadFrom(preferences);
    }

    @Override
    public final HashMap<Integer, Object> toMap() {
        HashMap<Integer, Object> map = new HashMap<>();
        map.put(0, this.timeoutMillis);
        map.put(1, this.fromCache);
        map.put(2, this.enabled);
        return map;
    }

    public final void loadFrom(String preferences) {
        HashMap map = MapSerializable.parseMap(preferences);
        // When parsing yields no map, the fields keep their values. A missing key sets that field
        // to null, and a value of another type throws ClassCastException.
        if (map != null) {
            this.timeoutMillis = (Long) map.get(0);
            this.fromCache = (Boolean) map.get(1);
            this.enabled = (Boolean) map.get(2);
        }

    }
}
