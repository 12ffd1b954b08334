package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a byte array without copying it, so every accessor and stream reads the same array the
 * caller passed in.
 */
public final class ByteArraySource2 extends SizeProvider {
    public final byte[] data;
    public String name;

    public ByteArraySource2(byte[] array, String name) {
        this.data = array;
        this.name = name;
        // Size is taken once here, and a null array throws at this point.
        this.size = array.length;
    }

    @Override
    public int getLength() { return this.data.length; }

    @Override
    public byte[] getBytes() { return this.data; }

    @Override
    public String getTitle() {
        String currentName = this.name;
        String fileName;
        // The title is only the file-name part of the name; a null name, or a name toFileName
        // cannot reduce, gives "<ByteArray>".
        if(currentName != null && (fileName = PathUtilsKt.toFileName(currentName)) != null) {
            return fileName;
        } else {
            return "<ByteArray>";
        }
    }

    @Override
    public ArchiveBase parse() {
        byte[] bytes = this.data;
        Intrinsics.checkNotNullParameter(bytes, "data");
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Intrinsics.checkNotNull(buffer);
        return CommonUtils.parseArchive(new MappedDataAccess(buffer, (File)null, bytes.length));
    }

    @Override
    public String getName() {
        String currentName = this.name;
        return currentName != null?currentName:"<ByteArray>";
    }

    @Override
    public File getFile() {
        String currentName = this.name;
        boolean empty;
        if(currentName != null && currentName.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        // A null or empty name yields no File, so callers must handle null.
        return empty?null:new File(currentName);
    }

    @Override
    public BufferedByteSource createSource() {
        BufferedByteSource source = new ByteArraySource(this.data);
        ParserSettings settings = this.settings;
        if (settings != null) {
            source.setOptions(settings);
        }
        return source;
    }

    @Override
    public InputStream openStream() {
        return (InputStream)(new ByteArrayInputStream(this.data));
    }

    @Override
    public int estimateSize() {
        // Adds a fixed 1024 to the length; a 4000-byte array estimates 5024.
        return this.data.length + 1024;
    }

    @Override
    public byte[] copyBytes(int offset, int length) {
        byte[] result = new byte[length];
        // Bounds are not checked here; arraycopy throws if offset plus length exceeds the array.
        System.arraycopy(this.data, offset, result, 0, length);
        return result;
    }

    @Override
    public BufferedByteSource subSource(int offset, int length) {
        return new ByteArraySource(this.copyBytes(offset, length));
    }

}
