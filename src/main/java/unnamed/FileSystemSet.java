package unnamed;

/**
 * The app's own directories on internal storage. primaryRoot is the cache directory: caches for
 * the internal storage go under it.
 */
public final class FileSystemSet {
    public final CanonicalFile dataRoot;
    public final CanonicalFile filesRoot;
    public final CanonicalFile primaryRoot;
    public final CanonicalFile noBackupRoot;

    public FileSystemSet(CanonicalFile dataRoot, CanonicalFile filesRoot, CanonicalFile cacheRoot, CanonicalFile noBackupRoot) {
        this.dataRoot = dataRoot;
        this.filesRoot = filesRoot;
        this.primaryRoot = cacheRoot;
        this.noBackupRoot = noBackupRoot;
    }
}
