/*
 * Wraps a map-entry iterator so entries whose value is a LazyField come back inside a LazyEntry,
 * while others pass through unchanged; hasNext and remove go straight to the wrapped iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class LazyEntryIterator<K> implements Iterator {
  public Iterator<Map.Entry<K, Object>> iterator;

  public LazyEntryIterator(Iterator<Map.Entry<K, Object>> iterator) {
    this.iterator = iterator;
  }

  @Override
  public final boolean hasNext() {
    return this.iterator.hasNext();
  }

  @Override
  public final Object next() {
    Map.Entry<K, Object> entry = iterator.next();

    return entry.getValue() instanceof LazyField ?
          new LazyEntry<>(entry, null) : entry;
  }

  @Override
  public final void remove() {
    this.iterator.remove();
  }
}
