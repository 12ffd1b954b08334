/*
 * Serves FileDataAccess reads straight from one RandomAccessFile, so all reads, seeks and position
 * queries share and advance a single file pointer. The constructor and duplicate() rethrow
 * IOException unchecked through sneakyThrow, while the other methods declare it. duplicate()
 * reopens the backing file read-only, which gives an independent handle that its caller must
 * close.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import kotlin.jvm.internal.Intrinsics;

public final class FallbackRandomAccess extends FileDataAccess {
    public final File backingFile;
    public final RandomAccessFile file;

    public FallbackRandomAccess(RandomAccessFile raf, File file) {
        // Only the handle must be non-null; the File may be null, but duplicate() then fails at
        // once.
        Intrinsics.checkNotNullParameter(raf, "raf");
        this.file = raf;
        this.backingFile = file;
        try {
            Logger.debug("ARandomAccess", "Fallback RAF RandomAccess is used (" + CommonUtils.formatFileSize(this.file.length(), false, 2) + "): " + this.backingFile);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int read(byte[] dst, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(dst, "dst");
        // May return fewer bytes than asked, and -1 at end of file; use readFully when the whole
        // range is required.
        return this.file.read(dst, offset, length);
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    @Override
    public FileDataAccess duplicate() {
        try {
            File file = this.backingFile;
            Intrinsics.checkNotNull(file);
            // The new handle starts at position 0 and has its own pointer, so seeking it leaves
            // this one untouched.
            return new FallbackRandomAccess(new RandomAccessFile(file, "r"), file);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int nextByte() {
        // Returns the fixed value 512 without touching the file or its pointer.
        return 512;
    }

    @Override
    public void seek(long pos) throws IOException {
        this.file.seek(pos);
    }

    @Override
    public boolean readBoolean() throws IOException {
        return this.file.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return this.file.readByte();
    }

    @Override
    public char readChar() throws IOException {
        return this.file.readChar();
    }

    @Override
    public double readDouble() throws IOException {
        return this.file.readDouble();
    }

    @Override
    public float readFloat() throws IOException {
        return this.file.readFloat();
    }

    @Override
    public void readFully(byte[] dst, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(dst, "dst");
        // Throws EOFException if the file ends before length bytes are read.
        this.file.readFully(dst, offset, length);
    }

    @Override
    public int readInt() throws IOException {
        // Reads four bytes big-endian: 00 00 01 02 gives 258.
        return this.file.readInt();
    }

    @Override
    public long readLong() throws IOException {
        return this.file.readLong();
    }

    @Override
    public short readShort() throws IOException {
        return this.file.readShort();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return this.file.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return this.file.readUnsignedShort();
    }

    @Override
    public int skipBytes(int to) throws IOException {
        // May skip fewer bytes than requested and stops at end of file; the return value is the
        // count actually skipped.
        return this.file.skipBytes(to);
    }

    @Override
    public File getFile() {
        return this.backingFile;
    }

    @Override
    public long length() throws IOException {
        return this.file.length();
    }

    @Override
    public long getFilePointer() throws IOException {
        return this.file.getFilePointer();
    }

    // 重新抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is unchecked, so the
        // original exception propagates unchanged; the return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
