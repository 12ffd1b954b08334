/*
 * Maps char keys to char values in an open-addressing table with linear probing, where a key of 0
 * marks an empty slot. The key 0 itself lives in one extra slot at index mask + 1, flagged by
 * hasZeroKey and left out of count, so size adds it back. The table length is a power of two.
 * rehash swaps in fresh arrays with a new seed from hashStrategy, and reinsertAll then moves the
 * old entries across; the constructor and insertNew both grow the table this way. EntryIterator
 * walks the probed slots first and yields the zero key last.
 */
package unnamed;

import java.security.AccessController;
import java.util.Iterator;

@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
public class CharCharHashMap implements ReplacementMap, Cloneable {
    // Supplies the seed for each table size in rehash; clone copies it so two maps do not share
    // one strategy object.
    public Duplicable hashStrategy;

    public CharCharHashMap() {
        // Asks for 4 keys at load factor 0.75, which the two-argument constructor turns into an
        // 8-slot table with a threshold of 6.
        this(4, 0.75);
    }

    // Walks the key array from slot 0 upward, skipping empty slots, and fills the same ChildNode
    // for every entry, so a caller that keeps an entry past the next call must copy its fields.
    public final class EntryIterator extends PrimitiveEntryIterator {
        public int cursor;
        public final int end;

        public final ChildNode entry = new ChildNode();

        public EntryIterator() {
            // Starts one before slot 0 because computeNext increments before it reads a slot.
            this.cursor = -1;
            // The table length is captured once here, and the zero-key slot sits at exactly this
            // index.
            this.end = mask + 1;
        }

        @Override
        public Object computeNext() {
            int pos = cursor;
            slots:
            if (pos < end) {
                char xKey;
                do {
                    // cursor is stored on every step so the next call resumes after the slot just
                    // returned.
                    cursor = ++pos;
                    if (pos >= end) {
                        // Leaving the labeled block falls through to the zero-key check with pos
                        // equal to end.
                        break slots;
                    }
                    xKey = keys[pos];
                } while(xKey == 0);

                ChildNode entry = this.entry;
                entry.index = pos;
                entry.key   = xKey;
                entry.value = values[pos];

                return this.entry;
            }
            // the zero key is reported last, from the extra slot after the table
            if (pos == this.end && hasZeroKey) {
                ChildNode entry = this.entry;
                entry.index = pos;
                entry.key   = 0;
                // pos++ moves cursor to end + 1, so the next call fails both checks and reaches
                // the end state.
                entry.value = values[pos++];

                this.cursor = pos;
                return this.entry;
            }
            // no more entries
            state = 2;
            return null;
        }
    }

    // Mixed into every hash, so the slot layout depends on the value hashStrategy gave at the last
    // rehash.
    public int  seed;
    // Table length minus one; because the length is a power of two, hash & mask is always a valid
    // slot index.
    public int  mask;
    // Number of non-zero keys in the probed slots; the zero key is tracked only through
    // hasZeroKey.
    public int  count;
    // When count equals this and a new non-zero key arrives, put doubles the table. It stays below
    // the table length, so at least one slot is empty and every probe loop ends.
    public int  threshold;
    // Both arrays hold mask + 2 entries, the last being the zero-key slot, and a key and its value
    // share the same index.
    public char keys[];
    public char values[];
    public double loadFactor;
    public boolean hasZeroKey;


    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            CharCharHashMap clone = (CharCharHashMap) super.clone();
            // The arrays are copied so puts on the clone do not write into this map's tables.
            clone.keys = (char[]) keys.clone();
            clone.values = (char[]) values.clone();
            clone.hasZeroKey = this.hasZeroKey;
            clone.hashStrategy = hashStrategy.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public char put(char key, char value) {
        int mask = this.mask;
        // Key 0 cannot go in the probed slots, because a 0 there means the slot is empty.
        if (key == 0) {
            // when the key is 0, then we set "hasZeroKey"
            // and store the value at (mask+1).
            this.hasZeroKey = true;
            char old = values[mask + 1];
            values[mask + 1] = value;
            return old;
        }
        // when key is not 0
        final char[] keys = this.keys;
        // Probing starts at the hashed slot and steps by one, wrapping through mask, until it
        // finds the key or an empty slot.
        int pos = hash(key) & mask;
        for (char curKey = keys[pos]; curKey != 0; curKey = keys[pos]) {
            if (curKey == key) {
                // the key is already present: replace its value and return the old one
                char old = values[pos];
                values[pos] = value;
                return old;
            }
            pos = (pos+1) & mask;
        }
        // Growth is decided only when a new key arrives: with 8 slots and threshold 6, the seventh
        // new non-zero key finds count == 6 and goes through insertNew, which doubles the table to
        // 16 slots.
        if (this.count == this.threshold) {     // has reached a limit
            insertNew(pos, key, value);
        } else {
            keys[pos] = key;
            values[pos] = value;
        }

        ++this.count;
        // A new key returns 0, the same as a previous value of 0, so callers that need to tell
        // them apart check containsKey first.
        return 0;
    }

    @Override
    public char get(char key) {
        if (key == 0) {
            return  (hasZeroKey) ?
                    values[mask + 1]     // the zero key's value is kept after the last slot
                    :
                    0;
        }
        final char[] keys = this.keys;
        int mask = this.mask;
        int pos = hash(key) & mask;
        for (char curKey = keys[pos]; curKey != 0; curKey = keys[pos]) {
            if (curKey == key) {                                // if the key will match
                return values[pos];                             // return the value at that slot
            }
            pos = (pos + 1) & mask;
        }
        // A missing key also yields 0, so get cannot tell absence from a stored 0; containsKey
        // answers that.
        return 0;
    }

    public boolean containsKey(char key) {
        if (key == 0) {
            // The flag alone answers this, since key 0 is never written to the keys array.
            return this.hasZeroKey;
        }
        final char[] keys = this.keys;
        int mask = this.mask;
        int pos = hash(key) & mask;
        for (char curKey = keys[pos]; curKey != 0; curKey = keys[pos]) {
            if (curKey == key) {
                return true;
            }
            pos = (pos + 1) & mask;
        }
        return false;
    }

    // Scrambles the key by XORing in the seed, multiplying by a fixed odd constant and folding the
    // high 16 bits into the low ones, because callers keep only the low bits through mask.
    public int hash(char value) {
        int h = (value ^ seed) * -1640531527;
        return h ^ h >>> 16;
    }

    // Expects this.keys and this.values to be the empty arrays just made by rehash. It copies the
    // zero-key slot straight across, then puts each non-zero old key at the first empty slot from
    // its new hash. It never looks for an equal key, so it relies on the old arrays holding each
    // key once.
    public void reinsertAll(char[] oldKeys, char[] oldValues) {
        // Re-insert the old entries into the current arrays

        char[] keys = this.keys;
        char[] values = this.values;
        int mask = this.mask;

        keys[keys.length - 1] = oldKeys[oldKeys.length - 1];  // last is the zero key
        values[values.length - 1] = oldValues[oldValues.length - 1];
        // now place every other key by its hash
        for (int i = oldKeys.length - 1; --i >= 0; ) {
            final char key = oldKeys[i];
            if (key == 0) {
                continue;
            }
            int pos = hash(key) & mask;
            while (keys[pos] != 0) {
                pos = (pos + 1) & mask;
            }
            keys[pos]   = key;
            values[pos] = oldValues[i];
        }
    }

    // Allocates empty arrays of arraySize + 1 and sets seed, mask and threshold, but moves no
    // entries, so callers capture the old arrays first and pass them to reinsertAll afterwards.
    // arraySize must be a power of two for mask to work.
    public void rehash(int arraySize) {
        int seed = this.hashStrategy.indexAt(arraySize);
        char[] oldKeys = keys;
        char[] oldValues = values;

        try {
            // make arrays of given size
            keys = new char[arraySize + 1];
            values = new char[arraySize + 1];
        } catch (OutOfMemoryError e) {
            // Retain old buffers on OOM.
            keys = oldKeys;
            values = oldValues;
            throw new HashMapException("Not enough memory to allocate buffers for rehashing: %,d -> %,d",
                    e,  mask + 1, arraySize);
        }

        // With 8 slots, 0.75 gives min(7, 6) = 6, while 0.99 gives min(7, 8) = 7; the cap keeps
        // the threshold one below the length.
        this.threshold = Math.min(arraySize - 1, (int) Math.ceil(arraySize * loadFactor));
        this.seed = seed;
        this.mask = arraySize - 1;
    }

    // Requires exactly this class and an equal size, then looks up every entry of the other map
    // here. With equal sizes and unique keys this proves both maps hold the same pairs, whatever
    // their seeds or slot layouts.
    @Override
    public boolean equals(Object obj) {
        // if the given object is available
        if (obj != null && CharCharHashMap.class == obj.getClass()) {
            // then cast to ref
            CharCharHashMap ref = CharCharHashMap.class.cast(obj);
            // if the given object has same value size
            if (ref.size() == size()) {
                // init new iter obj
                PrimitiveEntryIterator iterator = ref.new EntryIterator();
                ChildNode e;
                // false if any entry of the other map is missing here
                // or maps to a different value
                while (iterator.hasNext()) {
                    e = (ChildNode) iterator.next();
                    // containsKey is needed because get returns 0 for a missing key, which would
                    // wrongly match an entry whose value is 0.
                    if (!containsKey(e.key) || get(e.key) != e.value) {
                        return false;
                    }
                }
                // else return true
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<ChildNode> iterator() {
        return new EntryIterator();
    }

    // Sums a per-entry mix of key and value, so the result ignores slot order and, unlike hash,
    // does not use the seed, which keeps it consistent with equals. A present zero key adds a
    // fixed constant on top of its own entry term.
    @Override
    public int hashCode() {
        int result = hasZeroKey ? 0xdeadbeef : 0;
        for (PrimitiveEntryIterator i = new EntryIterator(); i.hasNext();) {
            ChildNode e = (ChildNode) i.next();
            int h = e.key * -1640531527;
            h = h ^ h >>> 16;
            int h1 = e.value * -1640531527;
            result += h + (h1 ^ h1 >>> 16);
        }
        return result;
    }

    public int size() {
        // count leaves out the zero key, so it is added here when present.
        return count + (hasZeroKey ? 1 : 0);
    }

    // Lists entries in slot order with the zero key last, as [a=>b, c=>d].
    @Override
    public String toString() {
        StringBuilder buffer = StringBuilders.newBuilder("[");
        boolean first = true;
        for (PrimitiveEntryIterator i = new EntryIterator(); i.hasNext();) {
            ChildNode e = (ChildNode) i.next();
            if (!first) buffer.append(", ");
            buffer.append((char) e.key).append("=>").append((char) e.value);
            first = false;
        }
        return buffer.append("]").toString();
    }
    // HashProviders.mode is filled in on first use: a property is read under doPrivileged and
    // matched case-insensitively against the HashMode names, falling back to RANDOM when it is
    // unset, unmatched or unreadable. Later constructions reuse the stored mode.
    public CharCharHashMap(final int expectedKeys, final double loadFactor) {
        if (HashProviders.mode == null) {
            try {
                String modeName = AccessController.doPrivileged(new HashModePropertyAction());
                if (modeName != null) {
                    for (HashProviders.HashMode candidate : HashProviders.HashMode.values()) {
                        if (candidate.name().equalsIgnoreCase(modeName)) {
                            HashProviders.mode = candidate;
                            break;
                        }
                    }
                }
            } catch (SecurityException ignored) {
                // the setting could not be read; the default below applies
            }
            if (HashProviders.mode == null) {
                HashProviders.mode = HashProviders.HashMode.RANDOM;
            }
        }
        Duplicable strategy;
        try {
            // Each map gets its own strategy object from the chosen mode, and any exception from
            // call is rethrown unchecked.
            strategy = HashProviders.mode.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.hashStrategy = strategy;
        // Load factors outside about 0.01 to 0.99 are rejected before any table is built.
        if (loadFactor < 0.009999999776482582 || loadFactor > 0.9900000095367432) {
            throw new HashMapException("The load factor should be in range [%.2f, %.2f]: %f",
                    null, 0.009999999776482582, 0.9900000095367432, loadFactor);
        }

        this.loadFactor = loadFactor;

        // During construction threshold is still 0 and keys is null, so this branch always runs,
        // oldKeys is null and nothing is reinserted.
        if (expectedKeys > this.threshold || this.keys == null) {
            final char[] oldKeys = this.keys;
            final char[] oldValues = this.values;

            final double keyCount = expectedKeys;
            final double load = this.loadFactor;
            if (expectedKeys < 0) {
                throw new IllegalArgumentException("Number of elements must be >= 0: " + expectedKeys);
            }
            // For 4 keys at 0.75: ceil(5.33) = 6, which differs from 4, so it stays; minus one
            // gives 5, the OR cascade fills the low bits to 7, and adding one gives 8. For 0 keys
            // the quotient 0 equals expectedKeys and becomes 1, and the minimum of 4 then applies.
            long v  = (long)    Math.ceil(keyCount / load);
            v       = (v == expectedKeys) ? v + 1L : v;
            // Subtracting one first keeps an exact power of two unchanged: 8 becomes 7, the
            // cascade leaves 7, and adding one gives 8 again.
            v -= 1L;
            // round up to the next power of two
            v |= v >> 1;
            v |= v >> 2;
            v |= v >> 4;
            v |= v >> 8;
            v |= v >> 16;
            v |= v >> 32;
            // the table has at least 4 slots
            v = Math.max(4L, v + 1L);

            // The cap is 2^30 slots, so the length of arraySize + 1 still fits in an int.
            if (v > 1073741824L) {
                throw new HashMapException(
                        "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)",
                        null, expectedKeys, load);
            }

            this.rehash((int) v);
            if (oldKeys != null && size() != 0) {
                this.reinsertAll(oldKeys, oldValues);
            }
        }
    }

    /**
     * Doubles the table, then stores the new entry in the old arrays and
     * re-inserts all old entries into the new arrays.
     *
     * @param h          Slot of the old arrays to put the new entry at.
     * @param k          New key.
     * @param v          New value.
     */
    public void insertNew(int h, char k, char v) {
        // These locals hold the old arrays, because rehash replaces the fields.
        final char[] keys = this.keys;          // key array
        final char[] values = this.values;      // value array

        final int capacity = this.mask+1;
        final int newCapacity = capacity << 1;
        // The check runs before rehash, so a table already at 2^30 slots is left unchanged.
        if (capacity == 1073741824) {
            throw new HashMapException(
                    "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)",
                    null, this.size(), this.loadFactor);
        }
        rehash(newCapacity);
        // The new key goes into the old arrays at the empty slot that put found, so reinsertAll
        // moves it together with every other entry in one pass.
        keys[h] = k;
        values[h] = v;
        this.reinsertAll(keys, values);
    }
}
