/*
 * Serves random-access reads from one ByteBuffer, with positioning and reads working directly on
 * its position and limit. The primitive reads check the remaining bytes first, so a short read
 * throws EOFException and leaves the position where it was. Duplicates share the bytes but keep
 * their own position.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.nio.ByteBuffer;

/**
 * FileDataAccess over a ByteBuffer: a memory-mapped file, or bytes already in memory (then file
 * is null). Each duplicate has its own position over the same bytes.
 */
public final class MappedDataAccess extends FileDataAccess {
    public final ByteBuffer buffer;
    public final File file;
    /** What nextByte() reports, as FallbackRandomAccess reports its fixed size. */
    public final int chunkSize;

    public MappedDataAccess(ByteBuffer buffer, File file, int chunkSize) {
        this.buffer = buffer;
        this.file = file;
        this.chunkSize = chunkSize;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public long length() {
        return buffer.limit();
    }

    @Override
    public void seek(long pos) {
        // A target past the end stops at the limit. For example, seeking to 500 in a 200-byte
        // buffer lands on 200.
        buffer.position((int) Math.min(pos, buffer.limit()));
    }

    @Override
    public long getFilePointer() {
        return buffer.position();
    }

    @Override
    public int skipBytes(int n) {
        // The count is clamped to 0..remaining: a negative n skips nothing, and a large one stops
        // at the end.
        int skipped = Math.max(0, Math.min(n, buffer.remaining()));
        buffer.position(buffer.position() + skipped);
        return skipped;
    }

    @Override
    public int nextByte() {
        // Returns the fixed chunkSize given at construction, whatever the position.
        return chunkSize;
    }

    @Override
    public FileDataAccess duplicate() {
        // ByteBuffer.duplicate shares the content but copies position and limit, so reads on the
        // copy do not move this one.
        return new MappedDataAccess(buffer.duplicate(), file, chunkSize);
    }

    /** Like RandomAccessFile: -1 at the end, else up to len bytes. */
    @Override
    public int read(byte[] b, int off, int len) {
        // A zero-length request returns 0 even at the end, as RandomAccessFile does. Only a
        // positive len reports -1 there.
        if (len == 0) return 0;
        int n = Math.min(len, buffer.remaining());
        if (n <= 0) return -1;
        buffer.get(b, off, n);
        return n;
    }

    @Override
    public void close() {
    }

    /**
     * Checks before any byte is taken, so a failed read consumes nothing.
     */
    private ByteBuffer require(int n) throws EOFException {
        if (buffer.remaining() < n) throw new EOFException();
        return buffer;
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws EOFException {
        require(len).get(b, off, len);
    }

    @Override
    public boolean readBoolean() throws EOFException {
        return require(1).get() != 0;
    }

    @Override
    public byte readByte() throws EOFException {
        return require(1).get();
    }

    @Override
    public int readUnsignedByte() throws EOFException {
        return require(1).get() & 0xFF;
    }

    @Override
    public short readShort() throws EOFException {
        return require(2).getShort();
    }

    @Override
    public int readUnsignedShort() throws EOFException {
        return require(2).getShort() & 0xFFFF;
    }

    @Override
    public char readChar() throws EOFException {
        return require(2).getChar();
    }

    @Override
    public int readInt() throws EOFException {
        // Multi-byte values are read in the buffer's byte order, which is big-endian unless it was
        // changed.
        return require(4).getInt();
    }

    @Override
    public long readLong() throws EOFException {
        return require(8).getLong();
    }

    @Override
    public float readFloat() throws EOFException {
        return require(4).getFloat();
    }

    @Override
    public double readDouble() throws EOFException {
        return require(8).getDouble();
    }
}
