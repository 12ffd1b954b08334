/*
 * A string list whose elements are stored as String, DefaultValue or raw byte arrays and turned
 * into String on read. get decodes UTF-8 and, when the source bytes are well formed, replaces the
 * stored element with the String so later reads skip decoding. Each mutator calls ensureIsMutable;
 * all but set also bump modCount. The shared EMPTY instance is frozen at class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends ProtobufListBase implements TrackList, RandomAccess {
    /**
     * Shared instance whose isMutable flag is cleared in the static block below.
     */
    public static final LazyStringArrayList EMPTY = new LazyStringArrayList(
            10);

    static {
        EMPTY.isMutable = false;
    }

    /**
     * Raw storage; an element that is not a String, DefaultValue or byte array makes get and
     * asString throw ClassCastException.
     */
    public final List<Object> list;


    public LazyStringArrayList(final int initialCapacity) {
        list = new ArrayList<>(initialCapacity);
    }

    public LazyStringArrayList(ArrayList<Object> list) {
        super();
        this.list = list;
    }


    /**
     * Converts one raw element to String without caching; remove and set use it for the value they
     * return.
     */
    public static String asString(Object o) {
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof DefaultValue) {
            DefaultValue extensionValue = (DefaultValue) o;
            return extensionValue.toStringUtf8();
        } else {
            byte[] ba = (byte[]) o;
            return InternalUtil.toStringUtf8(ba);
        }
    }

    @Override
    public final TrackList copy() {
        // While mutable, this returns an UnmodifiableStringList over this list; once frozen, it
        // returns this same instance.
        return isMutable ? new UnmodifiableStringList(this) : this;
    }


    @Override
    public final Object get(final int index) {
        final Object o = list.get(index);

        if (o instanceof String) {
            return (String) o;
        }

        if (o instanceof DefaultValue) {
            final DefaultValue ev = (DefaultValue) o;
            final String s = ev.toStringUtf8();

            // Assumes every DefaultValue stored here is a BytesValue; any other subtype throws
            // ClassCastException.
            BytesValue bytesValue = (BytesValue) ev;

            // cache the decoded string only when the bytes are valid UTF-8
            if (Utf8.isWellFormed(bytesValue.bytes, bytesValue.getOffsetIntoBytes(),
                    bytesValue.size() + bytesValue.getOffsetIntoBytes())) {
                list.set(index, s);
            }

            return s;
        }

        final byte[] ba = (byte[]) o;
        final String s = InternalUtil.toStringUtf8(ba);

        // A 0 from partialIsValidUtf8 over the whole array counts as well formed. An array ending
        // inside a multi-byte sequence stays stored as bytes and is decoded again on every get.
        if (Utf8.coder.partialIsValidUtf8(0, ba, 0, ba.length)
                == 0) {
            list.set(index, s);
        }

        return s;
    }

    @Override
    public final List<?> getSnapshot() {
        // Exposes the raw elements, bytes included, without decoding; addAll uses it to copy
        // another TrackList's contents as stored.
        return Collections.unmodifiableList(list);
    }

    @Override
    public final void addItem(DefaultValue value) {
        ensureIsMutable();
        list.add(value);
        ++modCount;
    }

    @Override
    public final BindableList getMutableCopyWithSize(final int size) {
        // The new capacity may not be below the current size; a list of 3 with size 2 throws.
        if (size < size()) {

            throw new IllegalArgumentException();
        }

        ArrayList<Object> list = new ArrayList<>(size);
        list.addAll(this.list);

        return new LazyStringArrayList(
                list);
    }

    @Override
    public final Object getItemAt(int i) {
        return list.get(i);
    }

    @Override
    public final void add(int i, Object o) {
        // The cast comes before ensureIsMutable, so a non-String throws ClassCastException even on
        // a frozen list.
        String value = (String) o;
        ensureIsMutable();
        list.add(i, value);
        ++modCount;
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        Object o = list.remove(i);
        ++modCount;
        return asString(o);
    }

    @Override
    public final Object set(int i, Object o) {
        String value = (String) o;
        ensureIsMutable();
        return asString(list.set(i, value));
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        // A TrackList contributes its raw snapshot, so its elements are copied without being
        // decoded.
        Collection less = (collection instanceof TrackList)
                ? ((TrackList) collection).getSnapshot() : collection;
        boolean addAll = list.addAll(i, less);
        // modCount is bumped even when addAll added nothing.
        ++modCount;

        return addAll;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        list.clear();
        ++modCount;
    }

    @Override
    public final int size() {
        return list.size();
    }
}
