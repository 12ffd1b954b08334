/*
 * Walks a delegate iterator of map entries. An entry whose value is a LazyField comes back wrapped
 * in a new LazyFieldEntry, and every other entry comes back unchanged. hasNext and remove pass
 * straight to the delegate.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Iterator over map entries that wraps entries whose value is a {@link LazyField}. */
public final class FieldEntryIterator<K> implements Iterator {

    public Iterator<Map.Entry<K, Object>> delegate;

    public FieldEntryIterator(Iterator<Map.Entry<K, Object>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = delegate.next();
        if (entry.getValue() instanceof LazyField) {
            return new LazyFieldEntry<>(entry, null);
        }
        return entry;
    }

    @Override
    public final void remove() {
        delegate.remove();
    }
}
