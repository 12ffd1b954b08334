package unnamed;

import java.util.Iterator;

/**
 * Iterator that wraps iterator of underlying string collection. Upon removal,
 * an UnsupportedOperationException is thrown directly without relaying it to the
 * underlying collection.
 */
public final class StringIterator implements Iterator {
  public final StringCollection owner;
  public Iterator<String> delegate;

  public StringIterator(final StringCollection owner) {
    this.owner = owner;
    this.delegate = this.owner.items.iterator();
  }

  @Override
  public final boolean hasNext() {
    return this.delegate.hasNext();
  }

  @Override
  public final Object next() {
    return (String) this.delegate.next();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
