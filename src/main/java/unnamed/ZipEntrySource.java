/*
 * Serves one archive entry through the SizeProvider interface by passing each request on to the
 * entry, so bytes are read from the archive on demand rather than held.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

/** The data of a zip entry too large to hold in memory, read from the archive when needed. */
public final class ZipEntrySource extends SizeProvider {
    public final ArchiveBase.ArchiveEntryBase entry;

    public ZipEntrySource(ArchiveBase.ArchiveEntryBase entry) {
        this.entry = entry;
        this.size = entry.getSize();
    }

    @Override
    public int getLength() { return entry.getSize(); }

    @Override
    public byte[] getBytes() { return entry.readBytes(); }

    @Override
    public String getTitle() { return PathUtilsKt.toFileName(entry.getEntryPath()); }

    @Override
    public ArchiveBase parse() { return new ZipStreamArchive(entry.openStream()); }

    @Override
    public String getName() { return entry.getUri(); }

    /**
     * Null, because the entry has no file of its own.
     */
    @Override
    public File getFile() { return null; }

    @Override
    public BufferedByteSource createSource() {
        BufferedByteSource source = entry.createReader();
        // Options are passed on only when settings is set.
        if (settings != null) source.setOptions(settings);
        return source;
    }

    @Override
    public InputStream openStream() { return entry.openStream(); }

    @Override
    public int estimateSize() { return entry.getBufferSize(); }

    @Override
    public byte[] copyBytes(int offset, int length) { return entry.readRange(offset, length); }

    /**
     * Unlike createSource, this reads the range into memory first and wraps the bytes.
     */
    @Override
    public BufferedByteSource subSource(int offset, int length) { return new ByteArraySource(entry.readRange(offset, length)); }
}
