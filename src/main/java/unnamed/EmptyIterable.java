/*
 * An Iterable whose iterator method always returns the shared EmptyIterator.INSTANCE.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
   @Override
   public final Iterator<Object> iterator() {
      return EmptyIterator.INSTANCE;
   }
}
