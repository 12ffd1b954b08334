/*
 * Adapts an InputStream into a BufferedByteSource, which can also be backed by the same data as a
 * byte array or a file. The constructor works out the total length and decides whether the stream
 * can be rewound with mark and reset. Random access through subSource, seek and readRange uses the
 * byte array first, then a cached read-only memory map of the file, then rewinding and skipping,
 * and otherwise falls back to the base class. Factory picks a buffer size from a size hint.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InputStreamSource extends BufferedByteSource {

    public static final Factory Companion = new Factory(null);
    public final byte[] bytes;
    public ByteBuffer mappedBuffer;
    public int length;
    public final InputStream inputStream;
    public final File file;
    public final boolean resettable;

    /**
     * Mask bits replace arguments with defaults: bit 2 gives a 32768-byte buffer, bit 4 a length
     * of -1, bit 8 no file and bit 0x10 no byte array.
     */
    public InputStreamSource(InputStream inputStream, int bufferSize, int length, File file, byte[] bytes, int mask) {
        // Set bits of mask select the default value of the matching argument
        super((mask & 2) != 0 ? 32768 : bufferSize);
        if ((mask & 4) != 0) {
            length = -1;
        }
        try {
            this.inputStream = inputStream;
            this.file = (mask & 8) != 0 ? null : file;
            this.bytes = (mask & 0x10) != 0 ? null : bytes;
            InputStream stream = this.inputStream;
            // The length falls back in this order: a positive argument, the bytes still available
            // in a ByteArrayInputStream, the array length, then the file length; if none of these
            // applies it stays zero or negative.
            int result = length <= 0 && stream instanceof ByteArrayInputStream ? stream.available() : length;
            if (result <= 0) {
                byte[] bArr = this.bytes;
                if (bArr != null) {
                    result = bArr.length;
                } else {
                    File file2 = this.file;
                    if (file2 != null) {
                        result = CommonUtils.toIntExact(file2.length());
                    }
                }
            }
            this.length = result;
            stream = this.inputStream;
            // Only byte-array, file or ByteArrayInputStream backing counts as rewindable, and such
            // streams are marked here so that reset returns to this starting point.
            boolean z = (this.bytes == null && this.file == null && !(stream instanceof ByteArrayInputStream)) ? false : true;
            if (z) {
                stream.mark(length);
            }
            this.resettable = z;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean hasLength() {
        // A negative length means the size is not known yet.
        return this.length >= 0;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("InputStreamSource(bufferSize=");
        sb.append(this.buffer.length);
        sb.append(", inputStream=");
        sb.append(this.inputStream);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public boolean isRewindable() {
        return this.resettable;
    }

    @Override
    public int fillArray(byte[] array) {
        try {
            return this.inputStream.read(array);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        this.mappedBuffer = null;
        this.inputStream.close();
    }

    @Override
    public BufferedByteSource subSource(int offset, int count) {
        try {
            if (this.bytes != null) {
                BufferedByteSource subSourceInt = CommonUtils.bytesToBuffer(this.bytes, offset, count);
                inheritOptions(subSourceInt);
                return subSourceInt;
            }
            // The whole file is mapped once and cached in mappedBuffer, so later calls reuse the
            // same map.
            ByteBuffer mapped = this.mappedBuffer;
            if (mapped == null) {
                FileInputStream fileStream = this.inputStream instanceof FileInputStream ? (FileInputStream) this.inputStream : null;
                // A file opened here only for mapping is closed afterwards, while a caller's
                // FileInputStream is left open; a mapping stays valid after its channel is closed.
                boolean opened = false;
                if (fileStream == null && this.file != null) {
                    fileStream = new FileInputStream(this.file);
                    opened = true;
                }
                if (fileStream != null) {
                    try {
                        mapped = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, sourceLength());
                        this.mappedBuffer = mapped;
                    } finally {
                        if (opened) {
                            fileStream.close();
                        }
                    }
                }
            }
            if (mapped != null) {
                ByteBufferSource subSourceInt2 = new ByteBufferSource(CommonUtils.sliceBuffer(mapped, offset, count), 8192, null);
                inheritOptions(subSourceInt2);
                return subSourceInt2;
            }
            if (!this.resettable) {
                return super.subSource(offset, count);
            }
            // Offset from the mark to return to afterwards, computed as in seek; for offset 100
            // and count 20, the stream is reset, skips 100, reads 20, then is reset and skipped
            // back to this offset.
            int current = (this.position - this.index) + this.limit + 1;
            InputStream inputStream = this.inputStream;
            inputStream.reset();
            CommonUtils.skipFully(inputStream, offset);
            byte[] readBytesFully = CommonUtils.readBytesFully(inputStream, count, true, false);
            inputStream.reset();
            CommonUtils.skipFully(inputStream, current);
            ByteArraySource byteArraySource = new ByteArraySource(readBytesFully);
            inheritOptions(byteArraySource);
            return byteArraySource;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onBufferRead(int count) {
        // The count is recorded only while the length is still unknown, so a length that was
        // already set is kept.
        if (this.length < 0) {
            this.length = count;
        }
    }

    @Override
    public void seek(int index) {
        try {
            InputStream inputStream = this.inputStream;
            // Forward moves only skip: for index 5000 with the stream at 4096, 904 bytes are
            // skipped. Backward moves reset to the mark and skip from there, or go to the base
            // class when the stream cannot be reset.
            int skip = index - ((this.position - this.index) + this.limit + 1);
            if (skip >= 0) {
                CommonUtils.skipFully(inputStream, skip);
                return;
            }
            if (!this.resettable) {
                super.seek(index);
                return;
            }
            inputStream.reset();
            CommonUtils.skipFully(inputStream, index);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int sourceLength() {
        if (this.length >= 0) {
            return this.length;
        }
        return super.sourceLength();
    }

    @Override
    public byte[] readRange(int offset, int count, boolean copy) {
        if (this.bytes != null) {
            // A request for the whole array returns it directly, or a copy when copy is set; a
            // partial request such as offset 2, count 3 copies bytes 2 to 4.
            if (offset == 0 && count == this.length) {
                byte[] bArr = copy ? Arrays.copyOf(this.bytes, this.bytes.length) : this.bytes;
                return bArr;
            }
            return ArraysKt.copyOfRange(this.bytes, offset, offset + count);
        }
        return subSource(offset, count).readByteArray();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
        }

        /**
         * Mask bits set defaults here: bit 2 makes the length unknown, bit 4 uses the length as
         * the size hint, and bit 8 removes the buffer cap.
         */
        public static InputStreamSource create(Factory factory, InputStream stream, int length, int sizeHint, int maxBufferSize, int mask) {
            int bufferSize;
            if ((mask & 2) != 0) {
                length = -1;
            }
            if ((mask & 4) != 0) {
                sizeHint = length;
            }
            if ((mask & 8) != 0) {
                maxBufferSize = 0;
            }
            if (sizeHint >= 0) {
                // Hints round up to 128, 256, 512, 1024, 4096, 8192 or 16384, so 300 gives 512 and
                // 10000 gives 16384; hints above 16384 get 2048, as unknown ones do.
                bufferSize = sizeHint <= 128 ? 128 : sizeHint <= 256 ? 256 : sizeHint <= 512 ? 512 : sizeHint <= 1024 ? 1024 : sizeHint <= 4096 ? 4096 : sizeHint <= 8192 ? 8192 : sizeHint > 16384 ? 2048 : 16384;
            } else {
                bufferSize = 2048;
            }
            if (maxBufferSize > 0) {
                // A positive cap can only shrink the size; for example, a cap of 1024 turns 4096
                // into 1024.
                bufferSize = Math.min(bufferSize, maxBufferSize);
            }
            // Mask 24 sets bits 8 and 0x10, so the source has no file or byte array and keeps the
            // chosen buffer size and length.
            return new InputStreamSource(stream, bufferSize, length, null, null, 24);
        }
    }
}
