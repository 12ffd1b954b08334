package unnamed

/**
 * The external storage as the app sees it: the volume roots (storageDirs), the app's data folder on
 * each (parentDirs), its files and cache folders there, and the path of the files folder below a
 * volume root.
 */
class ExternalStorageInfo(
    @JvmField val storageDirs: Array<CanonicalFile>,
    @JvmField val parentDirs: Array<CanonicalFile>,
    @JvmField val filesDirs: Array<CanonicalFile>,
    @JvmField val cacheDirs: Array<CanonicalFile>,
    @JvmField val dataStorageRelativePath: String
) {
    override fun equals(other: Any?): Boolean = other is ExternalStorageInfo &&
        storageDirs.contentEquals(other.storageDirs) && parentDirs.contentEquals(other.parentDirs) &&
        filesDirs.contentEquals(other.filesDirs) && cacheDirs.contentEquals(other.cacheDirs) &&
        dataStorageRelativePath == other.dataStorageRelativePath

    override fun hashCode(): Int = storageDirs.contentHashCode() * 31 + filesDirs.contentHashCode()
}
