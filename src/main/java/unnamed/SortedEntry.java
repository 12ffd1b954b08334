/*
 * Map entry belonging to a SortedEntryMap and ordered by its Comparable key. equals and hashCode
 * follow the Map.Entry contract, so an instance matches any entry with an equal key and value.
 * setValue consults the owner before changing anything.
 */
package unnamed;

import java.util.Map;

public final class SortedEntry
    implements Comparable,
        Map.Entry {
    public SortedEntry(SortedEntryMap verdk, Map.Entry entry) {
        // The entry's key must be Comparable, or this cast throws ClassCastException.
        this(verdk, (Comparable) entry.getKey(), entry.getValue());
    }

    public SortedEntry(SortedEntryMap verdk, Comparable comparablebj4, Object obj) {
        owner = verdk;
        key = comparablebj4;
        value = obj;
    }

    public final int compareTo(Object obj) {
        SortedEntry tempobj = (SortedEntry) obj;
        // Orders by key only. A null key here throws NullPointerException, and a non-SortedEntry
        // argument throws ClassCastException.
        return key.compareTo(tempobj.key);
    }

    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof Map.Entry))
            return false;
        Map.Entry tmp = (Map.Entry) obj;
        if ((key == null ? tmp.getKey() == null : key.equals(tmp.getKey())) && (value == null ? tmp.getValue() == null : value.equals(tmp.getValue())))
            return true;
        return false;
    }

    public final Object getKey() {
        return key;

    }

    public final Object getValue() {
        return value;
    }

    public final int hashCode() {
        int tempInt1, tempInt2;
        tempInt1 = key == null ? 0 : key.hashCode();
        tempInt2 = value == null ? 0 : value.hashCode();
        // Key hash XOR value hash, as Map.Entry requires, so the result agrees with other entry
        // implementations holding the same pair.
        return tempInt1 ^ tempInt2;
    }

    public final Object setValue(Object obj) {
        // Runs before the assignment, so if it throws, the value stays unchanged.
        SortedEntryMap.ensureMutable(owner);
        Object tempobj = value;
        value = obj;
        return tempobj;
    }

    public final String toString() {
        String keyString = String.valueOf(key);
        String valueString = String.valueOf(value);
        // The first argument equals the result length, the two string lengths plus one for the
        // '='; for example, key a and value bc give 4 and "a=bc".
        return StringBuilders.concat(valueString.length() + (keyString.length() + 1), keyString, "=", valueString);
    }

    public final Comparable key;
    public Object value;
    public final SortedEntryMap owner;
}
