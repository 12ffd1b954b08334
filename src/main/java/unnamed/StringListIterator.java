/*
 * A read-only list iterator over the owner's backing list, starting at a given index. Navigation
 * calls are forwarded to a list iterator opened on that list at construction, and each element is
 * cast to String. The remove, add and set calls each throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
    public final int startIndex;
    public final ReadOnlyStringList owner;

    public StringListIterator(ReadOnlyStringList owner, int startIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
        // listIterator throws IndexOutOfBoundsException when startIndex is below 0 or above the
        // list size.
        this.iterator = owner.list.listIterator(startIndex);
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    public final Object next() {
        // The cast throws ClassCastException if the backing list holds a non-String element;
        // previous behaves the same.
        return (String) this.iterator.next();
    }

    public final boolean hasPrevious() {
        return this.iterator.hasPrevious();
    }

    public final Object previous() {
        return (String) this.iterator.previous();
    }

    public final int nextIndex() {
        return this.iterator.nextIndex();
    }

    public final int previousIndex() {
        return this.iterator.previousIndex();
    }

    public ListIterator<String> iterator;
}
