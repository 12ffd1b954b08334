package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * A zip archive: its entries by path (Unix separators) and by file name (names that occur once).
 */
public abstract class ArchiveBase {
    /** Set when reading the archive failed; entries read before stay usable. */
    public boolean failed;
    public Throwable error;

    public abstract Map<String, ? extends ArchiveEntryBase> getFilesByName();

    public abstract Map<String, ? extends ArchiveEntryBase> getFilesByBaseName();

    public abstract String getPath();

    public boolean isEncrypted() {
        return false;
    }

    public final boolean isPasswordProtected() {
        return isEncrypted();
    }

    @SuppressWarnings("unchecked")
    public final Map<String, ArchiveEntryBase> entries() {
        return (Map<String, ArchiveEntryBase>) getFilesByName();
    }

    /** The entry at the path, else the entry with that file name. */
    public final ArchiveEntryBase entry(String name) {
        if (name == null) return null;
        ArchiveEntryBase result = getFilesByName().get(name);
        return result != null ? result : getFilesByBaseName().get(name);
    }

    public final ArchiveEntryBase findEntry(String path) {
        return entry(path);
    }

    public abstract static class ArchiveEntryBase {
        public abstract byte[] readBytes();

        /** The archive's path and the entry path, for logs. */
        public abstract String getDebugName();

        /** The archive's path and the entry path, as the entry's id. */
        public abstract String getUri();

        public abstract String getEntryPath();

        public File getOwnerFile() {
            return null;
        }

        public abstract int getSize();

        public abstract int getBufferSize();

        public abstract SizeProvider createAccessor();

        public abstract InputStream openStream();

        public abstract BufferedByteSource createReader();

        public abstract byte[] readRange(int position, int size);

        /** True when the entry holds the bytes at the position. */
        public abstract boolean verifyRange(int position, byte[] data);

        /** The type its name gives the entry. */
        public final MediaType mediaType() {
            return MediaTypes.INSTANCE.getREGISTRY().createRequest(null, new HeaderMap(PathUtilsKt.toFileName(getEntryPath())));
        }

        @Override
        public String toString() {
            return getDebugName();
        }
    }
}
