/*
 * Exposes a window of a ByteBuffer as a BufferedByteSource. The window starts at the buffer's
 * position at construction and spans its remaining bytes. readRange reads at random, narrowing the
 * buffer and then restoring it, while fillBuffer reads in sequence by advancing the buffer's own
 * position into the spare chunk array. Offsets passed in are relative to the window, so each
 * method adds offset before it touches the buffer.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

public class ByteBufferSource extends BufferedByteSource {

    /**
     * Shared zero-length buffer that replaces the real one on close.
     */
    public static final ByteBuffer EMPTY;

    /**
     * Captured once, because later reads move the buffer's position and the window start must be
     * kept separately.
     */
    public final int offset;
    public final int length;

    public ByteBufferSource(ByteBuffer byteBuffer, int maxBufferSize, File file) {
        // Passes the superclass the requested size clamped against 16 and the number of bytes
        // available.
        super(CommonUtils.clamp(maxBufferSize, 16, byteBuffer.remaining()));
        Intrinsics.checkNotNullParameter(byteBuffer, "byteBuffer");
        this.buffer2 = byteBuffer;
        this.offset = byteBuffer.position();
        this.length = byteBuffer.remaining();
    }

    public ByteBuffer buffer2;

    @Override
    public final String describe() {
        return "ByteBufferSource(buffer=" + this.buffer2 + ')';
    }

    @Override
    public byte[] readRange(int start, int count, boolean advanceCursor) {
        // Bounds are checked against the window length, not the buffer capacity. For example, with
        // offset 10, start 4 and count 6, from is 14 and to is 20, so buffer bytes 14 to 19 are
        // copied.
        CommonUtils.checkRegionBounds(this.length, start, count);
        ByteBuffer buffer = this.buffer2;
        int from = this.offset + start;
        int limit = buffer.limit();
        int position = buffer.position();
        int to = from + count;
        byte[] bytes;
        try {
            // Narrow the buffer to the requested range, copy it, then restore limit and position.
            ((Buffer) buffer).limit(to).position(from);
            bytes = new byte[count];
            buffer.get(bytes);
        } finally {
            ((Buffer) buffer).limit(limit).position(position);
        }
        return bytes;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // After close, fillBuffer sees zero remaining bytes and reports end of stream instead of
        // reading the caller's data.
        this.buffer2 = EMPTY;
    }

    @Override
    public BufferedByteSource subSource(int start, int count) {
        CommonUtils.checkRegionBounds(this.length, start, count);
        BufferedByteSource newSource = new ByteBufferSource(
                CommonUtils.sliceBuffer(this.buffer2, this.offset + start, count), 8192, null);
        inheritOptions(newSource);
        return newSource;
    }

    @Override
    public void seek(int pos) {
        // The offset cancels on both sides, so this tests pos >= length; a pos equal to length
        // throws.
        if (pos + this.offset >= this.offset + this.length) {
            throw new BufferUnderflowException();
        }
        this.buffer2.position(pos + this.offset);
    }

    @Override
    public byte fillBuffer() {
        ByteBuffer buffer = this.buffer2;
        int remaining = buffer.remaining();
        // An exhausted buffer marks end of stream and returns 0 rather than a data byte.
        if (remaining <= 0) {
            markEof();
            return 0;
        }
        byte[] chunk = this.spareBuffer;
        // Copies at most one chunk per call. For example, with 20000 bytes remaining and an
        // 8192-byte chunk, 8192 bytes are copied and 11808 are left for later calls.
        int count = Math.min(remaining, chunk.length);
        buffer.get(chunk, 0, count);
        return setSegment(chunk, count);
    }

    @Override
    public int sourceLength() {
        return this.length;
    }

    static {
        ByteBuffer wrap = ByteBuffer.wrap(ArrayUtils.EMPTY_BYTES);
        Intrinsics.checkNotNull(wrap);
        EMPTY = wrap;
    }
}
