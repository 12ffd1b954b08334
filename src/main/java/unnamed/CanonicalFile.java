/*
 * Wraps a file and lazily resolves its absolute, canonical form, caching it so that equality,
 * hashing and ordering all compare resolved paths rather than the path as given. The constructor
 * resolves eagerly off the UI thread so that the disk lookup happens there; on the UI thread
 * resolution waits until first use. If canonicalisation throws an IOException, the absolute file
 * is kept instead. When the resolved file equals the original, the original object itself is
 * cached, which lets describe detect an unchanged path by reference.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class CanonicalFile implements Comparable<CanonicalFile> {
    /**
     * Filled once by canonical and read afterwards; volatile so that a value stored by one thread
     * is visible to others.
     */
    public volatile File cachedCanonical;
    public final File file;

    public CanonicalFile(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        this.file = file;
        if (!AsyncKt.isUiThread()) {
            canonical();
        }
    }

    public final File canonical() {
        File file = this.cachedCanonical;
        if (file == null) {
            File original = this.file;
            File resolved = original.getAbsoluteFile();
            if (resolved == null) {
                resolved = original;
            }
            try {
                File canonicalFile = resolved.getCanonicalFile();
                if (canonicalFile != null) {
                    resolved = canonicalFile;
                }
            } catch (IOException e) {
            }
            if (resolved.equals(original)) {
                file = original;
            } else {
                file = resolved;
            }
            this.cachedCanonical = file;
        }
        return file;
    }

    public final String canonicalPath() {
        String key = canonical().getPath();
        Intrinsics.checkExpressionValueIsNotNull(key, "canonicalFile.path");
        return key;
    }

    public final String path() {
        String key = this.file.getPath();
        Intrinsics.checkExpressionValueIsNotNull(key, "file.path");
        return key;
    }

    public final String describe() {
        File from = this.file;
        File canonical = canonical();
        String description;
        // This is a reference comparison, true only when canonical cached the original object.
        // Otherwise the output reads like "data/x => /home/app/data/x".
        if (from == canonical) {
            description = from.toString();
            Intrinsics.checkExpressionValueIsNotNull(description, "file.toString()");
        } else {
            description = from + " => " + canonical;
        }
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            // Equal only to objects of exactly this class whose resolved files match, so two
            // spellings of the same path compare equal.
            if (CanonicalFile.class != (obj instanceof CanonicalFile ? obj.getClass() : null) || !Intrinsics.areEqual(canonical(), ((CanonicalFile) obj).canonical())) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        return canonical().hashCode();
    }

    @Override
    public String toString() {
        String description = this.file.toString();
        Intrinsics.checkExpressionValueIsNotNull(description, "file.toString()");
        return description;
    }

    @Override
    public int compareTo(CanonicalFile other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        return canonical().compareTo(other.canonical());
    }
}
