/*
 * Record of four strings and an expiry time stored as an integer-keyed map, where keys 0 to 4 hold
 * source, expiresAt, key, path and tag. The constructor sets each string field to "E" and
 * expiresAt to -1, then restore overwrites them from the parsed string. toMap builds the same key
 * layout back for MapBackedRecord.
 */
package unnamed;

import java.util.HashMap;

public final class ResultRecord extends MapBackedRecord<Integer, Object>
{
    public String key;
    public String path;
    public String source;
    public String tag;
    public long expiresAt;
    
    public ResultRecord(final String restore) {
        this.source = "E";
        this.expiresAt = -1L;
        this.key = "E";
        this.path = "E";
        this.tag = "E";
        this.restore(restore);
    }
    
    public final void restore(final String anotherString) {
        final HashMap<Integer, Object> map = MapBackedRecord.parse(anotherString);
        // When parse returns null, the fields keep their earlier values. Otherwise a missing key
        // resets its field to the default: a map {0:"x"} gives source "x", expiresAt -1, and key,
        // path and tag "E".
        if (map != null) {
            String source;
            if (map.get(0) == null) {
                source = "E";
            }
            else {
                source = (String)map.get(0);
            }
            this.source = source;
            long expiresAt;
            if (map.get(1) == null) {
                expiresAt = -1L;
            }
            else {
                // Casting to long unboxes a Long, so a value of any other type stored at key 1
                // throws ClassCastException.
                expiresAt = (long)map.get(1);
            }
            this.expiresAt = expiresAt;
            String key;
            if (map.get(2) == null) {
                key = "E";
            }
            else {
                key = (String)map.get(2);
            }
            this.key = key;
            String path;
            if (map.get(3) == null) {
                path = "E";
            }
            else {
                path = (String)map.get(3);
            }
            this.path = path;
            String tag;
            if (map.get(4) == null) {
                tag = "E";
            }
            else {
                tag = (String)map.get(4);
            }
            this.tag = tag;
        }
    }
    
    @Override
    public final HashMap<Integer, Object> toMap() {
        final HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();
        hashMap.put(0, this.source);
        hashMap.put(4, this.tag);
        hashMap.put(3, this.path);
        hashMap.put(2, this.key);
        hashMap.put(1, this.expiresAt);
        return hashMap;
    }
}
