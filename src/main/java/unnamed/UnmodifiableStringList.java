/*
 * Read-only List view over a qs2 delegate. Size, element access and the qs2 accessors forward to
 * the delegate, and iteration uses string iterators bound to this view. Every write throws
 * UnsupportedOperationException: the overridden a method throws it directly, and add, set and
 * remove throw it through AbstractList.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList
        implements qs2, RandomAccess {

    public final qs2 delegate;

    public UnmodifiableStringList(qs2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object g(int index) {
        return this.delegate.g(index);
    }

    @Override
    public final Object get(int index) {
        // The cast throws ClassCastException if the delegate holds a non-String element.
        return (String) this.delegate.get(index);
    }

    @Override
    public final Iterator<String> iterator() {
        return new StringIterator2(this);
    }

    @Override
    public final ListIterator<String> listIterator(final int index) {
        return new StringListIterator2(this, index);
    }

    @Override
    public final List<?> t() {
        return this.delegate.t();
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final void a(uq2 value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final qs2 A() {
        return this;
    }
}
