/*
 * Resolves resource paths to readable Resource objects through a chain of resolvers, each holding
 * an optional parent. A subclass first tries its own source. ZipResolver looks up entries in an
 * ArchiveBase, and FileResolver looks up files under the directory holding a
 * FileDescriptorSource's file. On a miss the subclass calls the base resolve, which walks up the
 * parent chain and yields null at its end. Both subclasses return null for URLs at once, without
 * asking the parent.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import kotlin.text.StringsKt;

public abstract class ResourceResolver {
    /**
     * This is the next resolver in the chain; null ends the chain.
     */
    public final ResourceResolver parent;

    public ResourceResolver(ResourceResolver resourceResolver) {
        this.parent = resourceResolver;
    }

    /**
     * Subclasses reach this only after their own lookup misses, so the path is tried against each
     * ancestor in turn.
     */
    public Resource resolve(String str) {
        if (this.parent != null) {
            return this.parent.resolve(str);
        }
        return null;
    }

    /* unnamed.ResourceResolver$Resource */
    public interface Resource {
        String getId();

        int getLength();

        InputStream openStream();
    }

    public static final class ZipResolver extends ResourceResolver {
        /**
         * Path of a file inside the archive; only its directory part is used, as a prefix for
         * paths relative to that file.
         */
        public final String rootPath;
        public final ArchiveBase zip;

        /* unnamed.ResourceResolver$ZipResolver$ZipResource */
        public static final class ZipResource implements Resource {
            public final ArchiveBase.ArchiveEntryBase resource;

            public final String getId() {
                return this.resource.getUri();
            }

            public ZipResource(ArchiveBase.ArchiveEntryBase archiveEntryBase) {
                this.resource = archiveEntryBase;
            }

            public InputStream openStream() {
                return this.resource.openStream();
            }

            public String toString() {
                return "BookContext:" + this.resource;
            }

            public int getLength() {
                return this.resource.getSize();
            }
        }

        public ZipResolver(String str, ArchiveBase archiveBase, ResourceResolver resourceResolver) {
            super(resourceResolver);
            this.zip = archiveBase;
            this.rootPath = str;
        }

        @Override
        public Resource resolve(String str) {
            // URLs stop resolution here with null and are not passed on to the parent.
            if (UrlUtilsKt.isUrl(str)) {
                return null;
            }
            String separatorsToUnix = PathUtilsKt.separatorsToUnix(str);
            ArchiveBase.ArchiveEntryBase entry = this.zip.findEntry(separatorsToUnix);
            if (entry != null) {
                return new ZipResource(entry);
            }
            // Retry relative to the directory part of the root path
            String parentPath = StringsKt.substringBeforeLast(this.rootPath, '/', "");
            // substringBeforeLast returns the empty default when rootPath has no '/', so a
            // root-level rootPath skips this retry. For example, rootPath "OEBPS/content.opf" and
            // path "img/a.png" look up collapsePathDots applied to "OEBPS/img/a.png".
            if (parentPath.length() > 0) {
                StringBuilder sb = new StringBuilder(parentPath.length() + 1 + separatorsToUnix.length());
                sb.append(parentPath);
                sb.append('/');
                sb.append(separatorsToUnix);
                ArchiveBase.ArchiveEntryBase prefixedEntry = this.zip.findEntry(PathUtilsKt.collapsePathDots(sb.toString()));
                if (prefixedEntry != null) {
                    return new ZipResource(prefixedEntry);
                }
            }
            // The parent receives the original path, not the separator-normalized one.
            return super.resolve(str);
        }
    }

    public static final class FileResolver extends ResourceResolver {
        /**
         * Parent directory of the source file. When it is null, every non-URL path goes straight
         * to the parent resolver.
         */
        public final File baseDir;

        /* unnamed.ResourceResolver$FileResolver$FileResource */
        public static final class FileResource implements Resource {
            public final String cacheId;
            public final File file;
            /**
             * Size captured when the resource is created; getLength does not re-read the file.
             */
            public final int length;

            public final String getId() {
                return this.cacheId;
            }

            public int getLength() {
                return this.length;
            }

            public FileResource(File file2, int i, String str) {
                this.file = file2;
                this.length = i;
                this.cacheId = str;
            }

            public InputStream openStream() {
                try {
                    return new FileInputStream(this.file);
                } catch (Throwable e) {
                    // rethrow lets a checked exception such as FileNotFoundException leave
                    // openStream, even though its signature declares none. The leading throw only
                    // ends the statement, since rethrow never returns normally.
                    throw rethrow(e);
                }
            }

            public String toString() {
                return "BookContext:" + this.cacheId;
            }

            // Rethrows checked exceptions without declaring them
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // At the call site T is inferred as RuntimeException, and the erased cast checks
                // nothing, so the original Throwable is thrown unchanged.
                throw (T) thrown;
            }
        }

        public FileResolver(FileDescriptorSource fileDescriptorSource, ResourceResolver resourceResolver) {
            super(resourceResolver);
            File file = fileDescriptorSource.file;
            this.baseDir = file.getParentFile();
        }

        @Override
        public Resource resolve(String str) {
            if (UrlUtilsKt.isUrl(str)) {
                return null;
            }
            File file = this.baseDir;
            if (file != null) {
                // Paths with more than two parent references or with control characters are rejected
                int countOccurrences = 0;
                int index = 0;
                while (true) {
                    // Occurrences are counted without overlap because the search resumes two
                    // characters later. For example, "..." counts once and "a/../../b" counts
                    // twice.
                    index = StringsKt.indexOf(str, "..", index, false);
                    if (index == -1) {
                        break;
                    }
                    countOccurrences++;
                    index += 2;
                }
                // For example, "../../../x" counts three and gets null, without the parent being
                // asked.
                if (countOccurrences <= 2) {
                    for (int i = 0; i < str.length(); i++) {
                        if (Character.isISOControl(str.charAt(i))) {
                            return null;
                        }
                    }
                    // If the direct lookup fails and the path starts with "../", the lookup is
                    // retried without that prefix, so "../img/a.png" is also tried as "img/a.png"
                    // under baseDir.
                    Resource resource = resolveFile(file, str);
                    if (resource == null && StringsKt.startsWith(str, "../", false)) {
                        String substring = str.substring(3);
                        resource = resolveFile(file, substring);
                    }
                    if (resource != null) {
                        return resource;
                    }
                } else if (countOccurrences > 2) {
                    return null;
                }
            }
            // Reached when baseDir is null or when neither lookup found a file.
            return super.resolve(str);
        }

        public final Resource resolveFile(File file, String str) {
            File file2 = new File(file, str);
            // This rejects targets whose canonical path falls outside file, such as "../x"
            // pointing above it.
            if (!isWithin(file, file2)) {
                return null;
            }
            if (!file2.exists()) {
                return null;
            }
            long length = file2.length();
            // Only files of 1 to 2147483646 bytes are accepted, so the int cast below cannot
            // overflow. Empty files are treated as missing.
            if (0 >= length || length >= 2147483647L) {
                return null;
            }
            String path = file2.getPath();
            StringBuilder sb = new StringBuilder();
            sb.append(file.getPath());
            sb.append('/');
            // The id is the file path made relative to the base path plus '/'. requireNonNull
            // throws NullPointerException if toPathRelativeTo returns null.
            return new FileResource(file2, (int) length, Objects.requireNonNull(PathUtilsKt.toPathRelativeTo(path, sb.toString())));
        }

        private static boolean isWithin(File base, File target) {
            try {
                String basePath = base.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // The trailing separator stops a sibling such as "/books2/a" from matching base
                // "/books". It also means the base itself does not count as within.
                String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                return targetPath.startsWith(prefix);
            } catch (IOException e) {
                // A path that cannot be canonicalized is treated as outside the base.
                return false;
            }
        }
    }

    public static final class EmptyResolver extends ResourceResolver {
        /**
         * Shared end of a chain. It uses the inherited resolve, which always returns null because
         * parent is null.
         */
        public static final EmptyResolver INSTANCE = new EmptyResolver();

        public EmptyResolver() {
            super(null);
        }
    }
}
