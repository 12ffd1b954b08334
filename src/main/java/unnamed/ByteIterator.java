/*
 * Forward-only cursor over a ByteString2 that reads one byte at a time through byteAt. The size is
 * captured once at construction, and hasNext and nextByte compare index against that snapshot.
 * next boxes the byte, and remove is unsupported.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates over the bytes of a {@link ByteString2}.
 */
public final class ByteIterator implements ByteCursor {

    public final ByteString2 bytes;
    public int index;
    public final int size;

    public ByteIterator(ByteString2 bytes) {
        this.bytes = bytes;
        this.index = 0;
        this.size = bytes.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public Object next() {
        return nextByte();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final byte nextByte() {
        int i = index;
        // Reading past the end throws. For example, with size 3 the fourth call fails and index
        // stays at 3.
        if (i >= size) {
            throw new NoSuchElementException();
        }
        index = i + 1;
        return bytes.byteAt(i);
    }
}
