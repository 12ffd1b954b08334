/*
 * Stores attributes as parallel key and value arrays whose first size slots are live and whose
 * later slots are null. put, get and the index lookups treat every entry alike, but keys starting
 * with '/' count as internal: size(), iteration and HTML output skip them. add and remove keep the
 * arrays packed, and deduplicate depends on that when it stops scanning at the first null slot.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import org.jsoup.nodes.Entities;

public class Attributes implements Iterable<Attribute>, Cloneable {

    public static final String[] EMPTY_KEYS = new String[0];

    /**
     * Raw entry count including internal keys, unlike size(), which counts only visible ones.
     */
    public int size = 0;
    public String[] keys = EMPTY_KEYS;
    public String[] values = EMPTY_KEYS;

    public String getIgnoreCase(String key) {
        int i = indexOfKeyIgnoreCase(key);
        // A missing key and a stored null value both come back as the empty string.
        return i == NotFound || values[i] == null ? "" : values[i];

    }

    public boolean hasKey(String key) {
        return indexOfKey(key) != NotFound;
    }

    public final void ensureCapacity(int minNewSize) {
        // Growth starts at 2 slots, then becomes twice size, or minNewSize if larger. From
        // capacity 0 a request for 1 gives 2; with size 2 and capacity 2 a request for 3 gives 4,
        // and a request for 7 gives 7.
        CoreUtils.INSTANCE.requireTrue(minNewSize >= size);
        int curCap = keys.length;
        if (curCap >= minNewSize)
            return;
        int newCap = curCap >= InitialCapacity ? size * GrowthFactor : InitialCapacity;
        if (minNewSize > newCap)
            newCap = minNewSize;
        keys = copyOf(keys, newCap);
        values = copyOf(values, newCap);
    }

    public static String[] copyOf(String[] original, int newLength) {
        String[] copy = new String[newLength];
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
        return copy;
    }

    public int indexOfKey(String key) {
        CoreUtils.INSTANCE.requireNonNull(key);
        // Linear scan over live slots; the first exact match wins, and a null key is rejected
        // before the scan.
        for (int i = 0; i < size; i++) {
            if (key.equals(keys[i]))
                return i;
        }
        return NotFound;
    }

    public final int indexOfKeyIgnoreCase(String key) {
        CoreUtils.INSTANCE.requireNonNull(key);
        for (int i = 0; i < size; i++) {
            if (key.equalsIgnoreCase(keys[i]))
                return i;
        }
        return NotFound;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Attributes.class != o.getClass())
            return false;
        Attributes that = (Attributes) o;
        if (size != that.size)
            return false;
        if (!Arrays.equals(keys, that.keys))
            return false;
        return Arrays.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        int result = size;
        result = 31 * result + Arrays.hashCode(keys);
        result = 31 * result + Arrays.hashCode(values);
        return result;
    }

    public Attributes put(String key, String value) {
        CoreUtils.INSTANCE.requireNonNull(key);
        // An existing key keeps its position and gets the new value, which may be null; an absent
        // key is appended at the end.
        int i = indexOfKey(key);
        if (i != NotFound)
            values[i] = value;
        else
            add(key, value);
        return this;
    }

    public String get(String key) {
        int i = indexOfKey(key);
        return i == NotFound || values[i] == null ? "" : values[i];
    }

    public final void remove(int index) {
        // Packs the arrays by shifting later entries left. With size 4, removing index 1 moves
        // entries 2 and 3 into slots 1 and 2, then nulls slot 3 so unused slots stay null.
        CoreUtils.INSTANCE.requireFalse(index >= size);
        int shifted = size - index - 1;
        if (shifted > 0) {
            System.arraycopy(keys, index + 1, keys, index, shifted);
            System.arraycopy(values, index + 1, values, index, shifted);
        }
        size--;
        keys[size] = null;
        values[size] = null;
    }

    public int size() {
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (!isInternalKey(keys[i]))
                count++;
        }
        return count;
    }

    public final boolean isInternalKey(String key) {
        // A lone "/" is an ordinary key; "/x" is internal.
        return key != null && key.length() > 1 && key.charAt(0) == '/';
    }

    @Override
    public Iterator<Attribute> iterator() {
        return new AttributeIterator(this);
    }

    public boolean hasKeyIgnoreCase(String key) {
        return indexOfKeyIgnoreCase(key) != NotFound;
    }

    public String html() {
        // Uses the default output settings of a new empty Document; an IOException from appending
        // is rethrown unchecked as SerializationException.
        StringBuilder accum = StringUtil.borrowBuilder();
        try {
            html(accum, new Document("").outputSettings);
        } catch (IOException e) {
            throw new SerializationException(e);
        }
        return StringUtil.releaseBuilder(accum);
    }

    public final void html(Appendable accum, Document.OutputSettings out) throws IOException {
        int sz = size;
        for (int i = 0; i < sz; i++) {
            if (isInternalKey(keys[i]))
                continue; // skip internal keys

            String key = keys[i];
            String val = values[i];

            // Each visible entry is written with a leading space, as key="escaped value", or as
            // just the key when collapsed; a null value is written as an empty string.
            accum.append(' ').append(key);

            // collapsed attributes are written without a value
            if (!Attribute.shouldCollapseAttribute(key, val, out)) {
                accum.append("=\"");
                Entities.a(accum, val == null ? "" : val, out, true, false, false);
                accum.append('"');
            }
        }
    }

    @Override
    public String toString() {
        return html();
    }

    public Attributes add(String key, String value) {
        // Appends without a duplicate check, so calling it directly can leave two entries with the
        // same key; put calls it only after the lookup misses.
        ensureCapacity(size + 1);
        keys[size] = key;
        values[size] = value;
        size++;
        return this;
    }

    public Attributes addAttribute(Attribute attribute) {
        CoreUtils.INSTANCE.requireNonNull(attribute);
        put(attribute.key, attribute.getValue());
        // After the value is copied in, the Attribute is re-parented to this set.
        attribute.parent = this;
        return this;
    }

    public int deduplicate(final CaseSettings preserve) {
        if (size == 0) return 0;
        int dupes = 0;
        final boolean preserveCase = preserve.caseSensitive;

        // Keeps the first occurrence of each key. The inner scan stops at the first null slot, and
        // after a removal j is stepped back so the entry shifted into slot j is compared too. With
        // keys a, B, A and case-insensitive matching, A is removed and 1 is returned.
        for (int i = 0; i < keys.length; i++) {
            int j = i + 1;
            while (j < keys.length && keys[j] != null) {
                if ((preserveCase && keys[i].equals(keys[j])) || (!preserveCase && keys[i].equalsIgnoreCase(keys[j]))) {
                    dupes++;
                    remove(j);
                    j--;
                }
                j++;
            }
        }
        return dupes;
    }

    @Override
    public Attributes clone() {
        Attributes clone;
        try {
            clone = (Attributes) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        clone.size = size;
        // The clone gets its own arrays of the same length, so later adds or removes on either set
        // leave the other unchanged.
        clone.keys = copyOf(keys, keys.length);
        clone.values = copyOf(values, values.length);
        return clone;
    }

    public void addAll(Attributes incoming) {
        // Returns early when incoming has no visible attributes. The capacity reserved uses
        // incoming's raw count, but iteration skips internal keys, and every entry goes through
        // put, so existing keys are overwritten.
        if (incoming.size() == 0)
            return;
        ensureCapacity(size + incoming.size);

        for (Attribute attr : incoming) {
            addAttribute(attr);
        }
    }

    private static final int InitialCapacity = 2;
    private static final int GrowthFactor = 2;
    static final int NotFound = -1;
}
