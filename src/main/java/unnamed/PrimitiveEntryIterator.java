package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that asks computeNext for each element in advance. computeNext ends the iteration by
 * setting state to 2 (at end) and returning null.
 */
public abstract class PrimitiveEntryIterator<E> implements Iterator<E> {
    /** 0: next element not fetched, 1: fetched, 2: at end. */
    public int state;
    private E nextElement;

    public abstract E computeNext();

    @Override
    public boolean hasNext() {
        if (state == 0) {
            state = 1;
            nextElement = computeNext();
        }
        return state == 1;
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = 0;
        return nextElement;
    }
}
