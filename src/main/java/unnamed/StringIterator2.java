/*
 * Iterates the strings of an UnmodifiableStringList by delegating to its inner list's iterator,
 * and always rejects remove so the list cannot change through it.
 */
package unnamed;

import java.util.Iterator;

public final class StringIterator2 implements Iterator {

	public final UnmodifiableStringList source;

	public Iterator<String> iterator;

	public StringIterator2(UnmodifiableStringList list) {
		this.source = list;

		// The delegate's iterator is taken once, at construction.
		iterator = source.delegate.iterator();
	}

	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final Object next() {
		return iterator.next();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
