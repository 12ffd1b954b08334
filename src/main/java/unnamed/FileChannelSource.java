package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link BufferedByteSource} implementation that reads data from the provided file.
 */
public final class FileChannelSource extends BufferedByteSource {

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private static final int DEFAULT_BUFFER2_SIZE = 131072;

    /**
     * The position in the file of the buffer.
     * It is relative to the start of the file.
     */
    public long bufferOffset;

    /**
     * The length of the data in the buffer.
     */
    public int bufferLength;

    public final File file;

    /**
     * The position in the file of the current position of the read operation.
     * It is relative to the start of the file.
     */
    public long readPosition;

    /**
     * The offset just after the end of data within the file.
     */
    public final long regionEnd;

    /**
     * The offset to the beginning of the data within the file.
     * It is zero if file is being open from the beginning.
     */
    public final long regionStart;

    /**
     * Number of bytes of the data within the file.
     */
    public final int regionLength;

    /**
     * Channel of the file.
     */
    public final FileChannel channel;

    /**
     * The buffer for read operations on the channel.
     */
    public ByteBuffer buffer;

    /**
     * @param file the file to read from
     * @param regionStart the offset in bytes from the beginning of the file to the start of the data in the file
     * @param regionLength the length of the data in bytes in the file; the rest of the file when negative
     * @param bufferSize the size of the byte buffer to read the data in chunks.
     *   It shouldn't be larger than buffer2Size.
     * @param buffer2Size the size of the buffer used to read from the channel; 131072 when not positive
     * @param direct {@code true} if the buffers should be allocated out of the heap.
     *   See also {@link ByteBuffer#allocateDirect}.
     * @param defaultsMask bits of the parameters that take their default values
     */
    public FileChannelSource(File file, long regionStart, int regionLength, int bufferSize, int buffer2Size,
            boolean direct, int defaultsMask) {
        super((defaultsMask & 8) != 0 ? DEFAULT_BUFFER_SIZE : bufferSize);
        if ((defaultsMask & 2) != 0) {
            regionStart = 0L;
        }
        if ((defaultsMask & 4) != 0) {
            regionLength = -1;
        }
        if ((defaultsMask & 8) != 0) {
            bufferSize = DEFAULT_BUFFER_SIZE;
        }
        if ((defaultsMask & 0x10) != 0) {
            buffer2Size = DEFAULT_BUFFER2_SIZE;
        }
        Intrinsics.checkNotNullParameter(file, "file");
        try {
            if ((defaultsMask & 0x20) != 0) {
                direct = true;
            }
            this.file = file;
            int effectiveBuffer2Size = buffer2Size <= 0 ? DEFAULT_BUFFER2_SIZE : buffer2Size;
            if (bufferSize > effectiveBuffer2Size) {
                throw new IllegalArgumentException(
                        "bufferSize shouldn't be larger than buffer2Size (" + bufferSize + " > " + effectiveBuffer2Size
                                + ")");
            }

            long fileLength = file.length();
            if (regionLength < 0) {
                regionLength = Math.toIntExact(fileLength - regionStart);
            }
            long regionLengthLong = regionLength;

            if ((regionStart | regionLengthLong) < 0L || regionStart > fileLength
                    || fileLength - regionStart < regionLengthLong) {
                throw new IndexOutOfBoundsException(
                        "dataLength=" + fileLength + "; regionStart=" + regionStart + "; regionLength="
                                + regionLengthLong);
            }

            FileChannel channel = new FileInputStream(file).getChannel();
            Intrinsics.checkNotNull(channel);
            if (regionStart > 0L) {
                channel.position(regionStart);
            }
            this.readPosition = regionStart;
            this.regionEnd = regionLengthLong + regionStart;
            this.regionStart = regionStart;
            this.regionLength = regionLength;
            this.channel = channel;
            ByteBuffer buffer = direct ? ByteBuffer.allocateDirect(effectiveBuffer2Size)
                    : ByteBuffer.allocate(effectiveBuffer2Size);
            ((Buffer) buffer).flip();
            Intrinsics.checkNotNullExpressionValue(buffer, "buffer");
            this.buffer = buffer;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String describe() {
        return new StringBuilder("FileChannelSource(file=").append(this.file)
                .append(", direct=").append(this.buffer.isDirect())
                .append(')')
                .toString();
    }

    @Override
    public byte fillBuffer() {
        try {
            ByteBuffer buffer = this.buffer;
            while (!buffer.hasRemaining()) {
                ((Buffer) buffer).clear();
                long readPosition = this.readPosition;
                int remaining = Math.toIntExact(regionEnd - readPosition);
                if (remaining <= 0) {
                    markEof();
                    return 0;
                }
                ((Buffer) buffer).limit(Math.min(buffer.limit(), remaining));
                int n = channel.read(buffer);
                if (n < 0) {
                    markEof();
                    return 0;
                }
                this.readPosition = readPosition + n;
                this.bufferOffset = readPosition;
                this.bufferLength = n;
                ((Buffer) buffer).flip();
            }
            byte[] spareBuffer = this.spareBuffer;
            int n = Math.min(buffer.remaining(), spareBuffer.length);
            buffer.get(spareBuffer, 0, n);
            return setSegment(spareBuffer, n);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] readRange(int offset, int byteCount, boolean atLeast) {
        try {
            CommonUtils.checkRegionBounds(regionLength, offset, byteCount);

            byte[] array = new byte[byteCount];
            ByteBuffer buffer = ByteBuffer.wrap(array);

            long rangeStart = this.regionStart + offset;
            long rangeEnd = byteCount + rangeStart;
            int idleCheckCount = 0;

            while (rangeStart < rangeEnd) {
                int n = channel.read(buffer, rangeStart);
                if (n <= 0) {
                    if (++idleCheckCount >= 3) {
                        throw new IOException("Can't read enough bytes (" + byteCount
                                + "). 3 idle reads");
                    }
                } else {
                    idleCheckCount = 0;
                    rangeStart += n;
                }
            }

            return array;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public BufferedByteSource subSource(int fromIndex, int length) {
        CommonUtils.checkRegionBounds(regionLength, fromIndex, length);
        // 56: default bufferSize, buffer2Size and direct
        FileChannelSource subSource = new FileChannelSource(file, this.regionStart + fromIndex, length, 0, 0, false,
                56);
        inheritOptions(subSource);
        return subSource;
    }

    @Override
    public int sourceLength() {
        return regionLength;
    }

    @Override
    public void seek(int offset) {
        try {
            int dataLength = this.regionLength;
            if (offset < 0 || offset >= dataLength) {
                throw new IndexOutOfBoundsException("dataLength=" + dataLength + "; index=" + offset);
            }

            ByteBuffer buffer = this.buffer;
            long bufferOffset = this.bufferOffset;
            long readPosition = this.regionStart + offset;

            int bufferPos;
            if (readPosition >= bufferOffset && readPosition < this.bufferLength + bufferOffset) {
                bufferPos = Math.toIntExact(readPosition - bufferOffset);
            } else {
                this.channel.position(readPosition);
                this.readPosition = readPosition;
                // the buffered data no longer precedes the channel position
                this.bufferLength = 0;
                bufferPos = buffer.limit();
            }

            ((Buffer) buffer).position(bufferPos);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        buffer = ByteBufferSource.EMPTY;
        channel.close();
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
