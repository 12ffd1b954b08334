/*
 * A ByteArrayOutputStream whose backing array is borrowed from a BufferPool and handed back to the
 * pool when replaced, closed or finalized.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    public final BufferPool bufferPool;

    public PooledByteArrayOutputStream(BufferPool bufferPool, int size) {
        this.bufferPool = bufferPool;
        // Asks the pool for at least 256 bytes.
        buf = bufferPool.getBuffer(Math.max(size, 256));
    }

    /**
     * Grows ahead of the base class, to twice the needed size. For example, a 512-byte array
     * holding 300 bytes needs 1200 bytes for 300 more. The old array returns to the pool after its
     * bytes are copied.
     */
    public final void ensureCapacity(int growth) {
        if (count + growth > buf.length) {
            byte[] newBuffer = bufferPool.getBuffer((count + growth) << 1);
            System.arraycopy(buf, 0, newBuffer, 0, count);
            bufferPool.returnBuffer(buf);
            buf = newBuffer;
        }
    }

    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public final void close() throws IOException {
        bufferPool.returnBuffer(buf);
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        bufferPool.returnBuffer(buf);
    }
}
