package unnamed

import java.io.File

/** A local file a document is read from, with what the processor and the records need of it. */
class FileDescriptorSource(@JvmField val file: File) {
    val path: String get() = file.path
    val name: String get() = file.name
    val dir: String? get() = file.parent
    val size: Long get() = file.length()
    val lastModified: Long get() = file.lastModified()

    fun exists() = file.isFile

    /** A file that can still be read. */
    fun isValid() = file.isFile && file.canRead()

    override fun equals(other: Any?) = other is FileDescriptorSource && other.file == file

    override fun hashCode() = file.hashCode()

    override fun toString() = file.path
}
