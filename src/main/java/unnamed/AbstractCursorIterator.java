package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over a primitive container (HPPC AbstractIterator): fetch() returns the next cursor, or sets
 * state to 2 (done) and returns null. State 0 means not fetched yet, 1 means a cursor is ready.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractCursorIterator<E> implements Iterator<E> {
    public int state;
    private Object nextElement;

    public abstract Object fetch();

    @Override
    public boolean hasNext() {
        if (state == 0) {
            state = 1;
            nextElement = fetch();
        }
        return state == 1;
    }

    @Override
    public E next() {
        if (!hasNext()) throw new NoSuchElementException();
        state = 0;
        return (E) nextElement;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
