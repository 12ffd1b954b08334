/*
 * Set view over a SortedArrayMap's entries in which every operation goes straight to the map, so a
 * change made through either one shows in both. An entry counts as present when the map holds its
 * key with an equal value, compared null-safely. add reaches the map only when that test fails,
 * and remove only when it passes.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet
{
    public final SortedArrayMap map;
    
    public MapEntrySet(final SortedArrayMap map, final EntrySetAccess access) {
        this.map = map;
    }
    
    @Override
    public boolean add(final Object o) {
        final Map.Entry entry = (Map.Entry)o;
        // Adding an entry already present with an equal value returns false; a key present with a
        // different value goes to putEntry and returns true.
        if (!this.contains(entry)) {
            this.map.putEntry((Comparable)entry.getKey(), entry.getValue());
            return true;
        }
        return false;
    }
    
    @Override
    public void clear() {
        this.map.clear();
    }
    
    @Override
    public boolean contains(final Object o) {
        final Map.Entry entry = (Map.Entry)o;
        final Object value = this.map.get(entry.getKey());
        final Object value2 = entry.getValue();
        return value == value2 || (value != null && value.equals(value2));
    }
    
    @Override
    public Iterator iterator() {
        return new SortedEntryIterator(this.map, null);
    }
    
    @Override
    public boolean remove(final Object o) {
        final Map.Entry entry = (Map.Entry)o;
        if (this.contains(entry)) {
            this.map.remove(entry.getKey());
            return true;
        }
        return false;
    }
    
    @Override
    public int size() {
        return this.map.size();
    }
}
