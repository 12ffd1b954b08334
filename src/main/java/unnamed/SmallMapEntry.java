/*
 * Mutable entry of a SmallArrayMap that sorts by key and follows the Map.Entry rules for equals,
 * hashCode and toString. compareTo calls this entry's key, so that key must be non-null and
 * comparable with the other entry's key. setValue calls the owner's ensureMutable before replacing
 * the value.
 */
package unnamed;

import java.util.Map;

public final class SmallMapEntry implements Comparable, Map.Entry
{
    public final Comparable key;
    public final SmallArrayMap owner;
    public Object value;
    
    public SmallMapEntry(final SmallArrayMap owner, final Map.Entry entry) {
        // Copies the key and value out of another entry; the key is cast to Comparable, so a key
        // that is not Comparable throws ClassCastException.
        this(owner, (Comparable)entry.getKey(), entry.getValue());
    }
    
    public SmallMapEntry(final SmallArrayMap owner, final Comparable key, final Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public final int compareTo(final Object o) {
        return this.key.compareTo(((SmallMapEntry)o).key);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry)o;
            final Comparable key = this.key;
            final Object key2 = entry.getKey();
            if ((key == null) ? (key2 == null) : key.equals(key2)) {
                final Object value = this.value;
                final Object value2 = entry.getValue();
                if ((value == null) ? (value2 == null) : value.equals(value2)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final Object getKey() {
        return this.key;
    }
    
    @Override
    public final Object getValue() {
        return this.value;
    }
    
    @Override
    public final int hashCode() {
        // Key hash XOR value hash, with null counting as 0, as the Map.Entry contract requires;
        // for example, key hash 5 and value hash 3 give 6.
        final Comparable key = this.key;
        final int n = 0;
        int hashCode;
        if (key == null) {
            hashCode = 0;
        }
        else {
            hashCode = key.hashCode();
        }
        final Object value = this.value;
        int hashCode2 = n;
        if (value != null) {
            hashCode2 = value.hashCode();
        }
        return hashCode ^ hashCode2;
    }
    
    @Override
    public final Object setValue(final Object value) {
        // The check comes before the write, so if ensureMutable throws, the old value stays in
        // place.
        SmallArrayMap.ensureMutable(this.owner);
        final Object value2 = this.value;
        this.value = value;
        return value2;
    }
    
    @Override
    public final String toString() {
        final String value = String.valueOf(this.key);
        final String value2 = String.valueOf(this.value);
        final int n = value.length() + 1;
        // Passes the joined length, which is the key length plus one for "=" plus the value
        // length; for example, "a" and "bc" give 4 for "a=bc".
        return Helpers.join(value2.length() + n, value, "=", value2);
    }
}
