/*
 * Reads a file through DataInput with seek and position control. The DataOutput writes and the
 * line and UTF reads declared here throw UnsupportedOperationException, either directly or through
 * write(byte[], int, int). Subclasses supply the byte access, and open picks between them: it
 * memory-maps small files opened with mode "r" and wraps a RandomAccessFile otherwise. Checked
 * exceptions from opening are rethrown undeclared through sneakyThrow.
 */
package unnamed;

import java.io.Closeable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class FileDataAccess implements DataInput, DataOutput, Closeable {
    public abstract File getFile();

    public abstract long length() throws IOException;

    public abstract void seek(long pos) throws IOException;

    public abstract long getFilePointer() throws IOException;

    public abstract int skipBytes(int n) throws IOException;

    public abstract int nextByte();

    public abstract FileDataAccess duplicate();

    /** Size of the read buffer the data is read through. */
    public int getBufferSize() {
        return 8192;
    }

    public abstract int read(byte[] b, int off, int len) throws IOException;

    // writing is not supported
    public void write(int b)                           { throw new UnsupportedOperationException(); }

    public void write(byte[] b) {
        // This delegates to the three-argument write, which throws UnsupportedOperationException
        // here, so the call fails the same way.
        this.write(b, 0, b.length);
        throw null;
    }

    public void write(byte[] b, int o, int l)          { throw new UnsupportedOperationException(); }
    public void writeBoolean(boolean v)                { throw new UnsupportedOperationException(); }
    public void writeByte(int v)                       { throw new UnsupportedOperationException(); }
    public void writeShort(int v)                      { throw new UnsupportedOperationException(); }
    public void writeChar(int v)                       { throw new UnsupportedOperationException(); }
    public void writeInt(int v)                        { throw new UnsupportedOperationException(); }
    public void writeLong(long v)                      { throw new UnsupportedOperationException(); }
    public void writeFloat(float v)                    { throw new UnsupportedOperationException(); }
    public void writeDouble(double v)                  { throw new UnsupportedOperationException(); }

    public void writeBytes(String s) {
        // Converts the string through AsciiUtils and passes the bytes to write, which ends in the
        // same UnsupportedOperationException.
        this.write(AsciiUtils.toAsciiBytes(s));
        throw null;
    }

    public void writeChars(String s) {
        // Encodes each char as two big-endian bytes, the layout DataOutput uses for writeChars,
        // before write fails.
        byte[] bytes = s.getBytes(Charsets.UTF_16BE);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        this.write(bytes);
        throw null;
    }

    public void writeUTF(String s) {
        throw new UnsupportedOperationException();
    }

    // implement DataInput ------------------------------------------------------------------------
    public final int read(byte[] b) throws IOException {
        // Fills the whole array through the abstract three-argument read and returns its result.
        return this.read(b, 0, b.length);
    }

    public final void readFully(byte[] b) throws IOException {
        this.readFully(b, 0, b.length);
    }

    public String readLine() {
        throw new UnsupportedOperationException();
    }

    public String readUTF() {
        throw new UnsupportedOperationException();
    }

    public static final FileDataAccess open(File file, String mode) {
        try {
            File reference                        = file;
            /**
             * Files opened with mode "r" that are not longer than CommonUtils.getIBinderMethod()
             * are memory-mapped into a {@link MappedDataAccess};
             * everything else is opened as a {@link FallbackRandomAccess}.
             **/

            FileDataAccess x;

            // Only mode "r" qualifies, since the mapping is READ_ONLY; the size limit comes from
            // CommonUtils.getIBinderMethod.
            if (Intrinsics.areEqual(mode, "r") && reference.length() <= CommonUtils.getIBinderMethod()) {
                MappedByteBuffer buffer;
                // Closing the stream after mapping is allowed, because a MappedByteBuffer stays
                // valid after its channel is closed.
                try (FileInputStream in = new FileInputStream(reference)) {
                    FileChannel channel = in.getChannel();
                    buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                }
                Intrinsics.checkNotNull(buffer);
                x = new MappedDataAccess(buffer, reference, 128);
            } else {
                x = new FallbackRandomAccess(new RandomAccessFile(reference, mode), reference);
            }
            return x;
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees the method end here, since sneakyThrow
            // itself never returns.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
