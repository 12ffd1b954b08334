package unnamed

import java.io.File

/**
 * What the file browser shows: the storage list (Roots) or one folder (Directory), with the scroll
 * offset to restore.
 */
sealed class FolderState(@JvmField var scrollPosition: Int) {
    /** The storages and the suggested book folders on them. */
    class Roots(
        @JvmField val volumes: Array<StorageVolume2>,
        @JvmField val files: List<File>,
        scrollPosition: Int
    ) : FolderState(scrollPosition)

    /** A folder and its entries; files is null when the folder could not be read. */
    class Directory(
        @JvmField val path: String,
        @JvmField val files: List<File>?,
        scrollPosition: Int
    ) : FolderState(scrollPosition)
}
