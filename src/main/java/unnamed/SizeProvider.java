package unnamed;

import java.io.File;
import java.io.InputStream;

/**
 * The data of a document (a file, bytes in memory or an entry of an archive): its length, its
 * bytes, byte sources over it and, for zip-based data, the archive it holds.
 */
public abstract class SizeProvider {
    public int size;
    public ParserSettings settings;
    /** A one-line description of the index built from this data (BookInfo.summary()), for logs. */
    public String summary;
    private ArchiveBase archive;

    public abstract int getLength();

    public abstract byte[] getBytes();

    public abstract String getTitle();

    /** Opens the data as a zip archive. */
    public abstract ArchiveBase parse();

    public abstract String getName();

    public abstract File getFile();

    public abstract BufferedByteSource createSource();

    public abstract InputStream openStream();

    /** Memory the data takes when held, for the caches. */
    public abstract int estimateSize();

    public abstract byte[] copyBytes(int offset, int length);

    public abstract BufferedByteSource subSource(int offset, int length);

    public final byte[] readBytes() {
        return getBytes();
    }

    public final BufferedByteSource openSource() {
        return createSource();
    }

    /** The archive, opened once and kept. */
    public final ArchiveBase openZip() {
        ArchiveBase result = archive;
        if (result == null) {
            result = parse();
            archive = result;
        }
        return result;
    }

    /** What the cache stores of this data. */
    public final byte[] cacheData() {
        return getBytes();
    }

    public final File file() {
        return getFile();
    }
}
