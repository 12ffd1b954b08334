/*
 * Reads a whole zip stream into memory when constructed, keeping each regular file's bytes in an
 * entry object indexed both by path and by bare file name. The constructor walks the entries with
 * ZipInputStream, skips directories, blank names and __MACOSX/ entries, and adds up the bytes it
 * stores. Each ZipEntryData then serves streams, readers, range copies and comparisons from its
 * byte array. A stream failure stops the walk, keeps the entries read so far and marks the archive
 * failed.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import kotlin.jvm.internal.Intrinsics;

public final class ZipStreamArchive extends ArchiveBase {

    public int totalSize;

    /**
     * Keyed by the entry name with its separators converted to Unix form.
     */
    public final HashMap<String, ZipEntryData> filesByName = new HashMap();

    /**
     * Keyed by file name alone; after construction it keeps only names that occurred once in the
     * stream.
     */
    public final HashMap<String, ZipEntryData> filesByBaseName = new HashMap();

    public static final class ZipEntryData extends ArchiveEntryBase {

        public final byte[] bytes;
        public final String path;





        @Override
        public SizeProvider createAccessor() {
            return new ByteArraySource2(this.bytes, this.path);
        }

        @Override
        public InputStream openStream() {
            return new ByteArrayInputStream(this.bytes);
        }

        @Override
        public BufferedByteSource createReader() {
            return new ByteArraySource(this.bytes);
        }

        /**
         * Copies length bytes from offset into a new array; System.arraycopy throws
         * IndexOutOfBoundsException when that range does not fit.
         */
        @Override
        public byte[] readRange(int offset, int length) {
            byte[] bArr = new byte[length];
            System.arraycopy(this.bytes, offset, bArr, 0, length);
            return bArr;
        }

        @Override
        public boolean verifyRange(int offset, byte[] bArr) {
            Intrinsics.checkNotNullParameter(bArr, "data");
            byte[] bArr2 = this.bytes;
            int length = bArr.length;
            int length1 = bArr2.length;
            // offset and length must both be non-negative and the region must fit into the entry bytes
            if ((offset | length) >= 0 && offset <= length1 && length1 - offset >= length) {
                for (int i = 0; i < bArr.length; i++) {
                    if (bArr2[offset + i] != bArr[i]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public String getEntryPath() {
            return this.path;
        }

        public ZipEntryData(byte[] bytes, String path) {
            super();
            Intrinsics.checkNotNullParameter(bytes, "_bytes");
            Intrinsics.checkNotNullParameter(path, "_path");
            this.bytes = bytes;
            this.path = path;
        }

        @Override
        public byte[] readBytes() {
            // Returns the backing array itself, so any writes by the caller change this entry.
            return this.bytes;
        }

        @Override
        public String getDebugName() {
            StringBuilder builder = StringBuilders.of("<zip-stream>//");
            builder.append(this.path);
            return builder.toString();
        }

        @Override
        public String getUri() {
            StringBuilder builder = StringBuilders.of("<zip-stream>//");
            builder.append(this.path);
            return builder.toString();
        }

        @Override
        public int getSize() {
            return this.bytes.length;
        }

        @Override
        public int getBufferSize() {
            // Reports 256 bytes beyond the content, e.g. 1256 for a 1000-byte entry.
            return this.bytes.length + 256;
        }
    }

    @Override
    public Map getFilesByBaseName() {
        return filesByBaseName;
    }

    @Override
    public Map getFilesByName() {
        return filesByName;
    }

    @Override
    public String getPath() {
        return "<zip-stream>";
    }

    public ZipStreamArchive(InputStream inputStream) {
        super();
        String str;
        Intrinsics.checkNotNullParameter(inputStream, "stream");
        str = "ZipWrapper";
        Logger.log(str, (CharSequence) ("Opening zip stream using native j.u.zip.ZipInputStream (" + inputStream + ')'));
        final Map map = this.filesByName;
        final Map map2 = this.filesByBaseName;
        ArrayList arrayList = new ArrayList();
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);
            while (true) {
                // Each getNextEntry call leaves the stream at that entry's data, so the bytes are
                // read straight from zipInputStream before the loop moves on.
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                boolean z = nextEntry.isDirectory();
                if (!z) {
                    String name = nextEntry.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "path");
                    boolean isBlank;
                    if (StringsKt.isBlank((CharSequence) name)) {
                        isBlank = true;
                    } else {
                        isBlank = false;
                    }
                    if (!isBlank) {
                        String unixPath = PathUtilsKt.separatorsToUnix(name);
                        if (!StringsKt.startsWith(unixPath, "__MACOSX/", false)) {
                            InputStream inputStream2 = zipInputStream;
                            InputStream valueOf = inputStream2;
                            // ZipEntry.getSize can return -1 when the size is not in the local
                            // header; the value goes through toIntExact before being passed as the
                            // expected length.
                            byte[] readBytesFully = CommonUtils.readBytesFully(valueOf, CommonUtils.toIntExact(nextEntry.getSize()), true, true);
                            // The entry keeps the name as stored in the zip, while the map key
                            // uses the Unix-separator form.
                            ZipEntryData zipEntryData = new ZipEntryData(readBytesFully, name);
                            map.put(unixPath, zipEntryData);
                            totalSize += readBytesFully.length;
                            String fileName = PathUtilsKt.toFileName(name);
                            // HashMap.put returns the earlier value, so a repeated file name such
                            // as a/x.txt followed by b/x.txt is recorded in arrayList, and the
                            // later entry replaces the earlier one.
                            if (map2.put(fileName, zipEntryData) != null) {
                                arrayList.add(fileName);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any Throwable ends the loop. The new throwable and the previously stored error go to
            // linkErrors before the new one is stored, and failed is set while the entries already
            // read stay in place.
            CommonUtils.linkErrors(th, error);
            Logger.logError(str, "ZipStreamWrapper: j.u.zip stream error (" + inputStream + ")", th);
            error = th;
            this.failed = true;
        } finally {
            // Closing the ZipInputStream also closes the stream given to the constructor.
            CommonUtils.closeQuietly((Closeable) zipInputStream);
            // Removing the repeated names through the key-set view drops those mappings, so a name
            // seen twice is absent from filesByBaseName; this runs even after an error.
            AppUtilsKt.removeAllElements(map2.keySet(), arrayList);
            str = "ZipWrapper";
            Logger.log(str, (CharSequence) ("Zip entries number: " + map.size() + ", " + map2.size() + " with unique names"));
        }
    }

}
