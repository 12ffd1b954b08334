/*
 * Read-only list iterator over a string list, created at startIndex over the owner's delegate
 * list. Navigation calls forward to the underlying list iterator, while add, set and remove always
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

/**
 * List iterator that wraps iterator of underlying string list. Modifying
 * operations throw an UnsupportedOperationException directly without relaying
 * them to the underlying list.
 */
public final class StringListIterator2 implements ListIterator {
  public final UnmodifiableStringList owner;
  public final int startIndex;
  public ListIterator<String> delegate;

  public StringListIterator2(final UnmodifiableStringList owner, final int startIndex) {
    this.owner = owner;
    this.startIndex = startIndex;
    // The List contract makes listIterator throw IndexOutOfBoundsException unless startIndex lies
    // between 0 and the list's size.
    this.delegate = this.owner.delegate.listIterator(this.startIndex);
  }

  @Override
  public final void add(Object obj) {
    // The cast runs first, so a non-String argument raises ClassCastException rather than
    // UnsupportedOperationException.
    String element = (String)obj;
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean hasNext() {
    return this.delegate.hasNext();
  }

  @Override
  public final boolean hasPrevious() {
    return this.delegate.hasPrevious();
  }

  @Override
  public final Object next() {
    return (String) this.delegate.next();
  }

  @Override
  public final int nextIndex() {
    return this.delegate.nextIndex();
  }

  @Override
  public final Object previous() {
    return (String) this.delegate.previous();
  }

  @Override
  public final int previousIndex() {
    return this.delegate.previousIndex();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(Object obj) {
    // As in add, a non-String argument fails on the cast before the unsupported-operation
    // exception.
    String element = (String)obj;
    throw new UnsupportedOperationException();
  }
}
