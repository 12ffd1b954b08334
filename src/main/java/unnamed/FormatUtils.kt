package unnamed

import java.util.Locale

/** Helpers of the document processor: format lookup, sizes and error chaining. */
object FormatUtils {
    /** The format that reads data of [type]; zipped books first go through the archive. */
    @JvmStatic
    fun fromMime(type: TagNode?): Format? = when {
        type == null -> null
        type.isOrSubtypeOf(MediaTypes.EPUB) -> Format.EPUB
        type.isOrSubtypeOf(MediaTypes.FB2) -> Format.FB2
        type.isOrSubtypeOf(MediaTypes.ZIP) -> Format.ZIP
        type.isOrSubtypeOf(MediaTypes.XHTML) || type.isOrSubtypeOf(MediaTypes.HTML) -> Format.HTML
        type.isOrSubtypeOf(MediaTypes.TEXT) -> Format.TXT
        else -> null
    }

    /** A format that has a parser. */
    @JvmStatic
    fun isKnownFormat(format: Format?): Boolean = format != null && !format.isContainer

    /** "512 B", "3.4 KB", "12.0 MB"... */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        val units = "KMGT"
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %sB", value, units[unit])
    }

    @JvmStatic
    fun formatByteSize(size: Int): String = formatFileSize(size.toLong())

    @JvmStatic
    fun toIntClamped(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

    /** The heap this app may use, in megabytes (the device's memory class on Android). */
    @JvmStatic
    fun memoryClassMb(): Int = toIntClamped(Runtime.getRuntime().maxMemory() / (1024 * 1024))

    /** Chains [previous] to [error]: as its cause where it has none yet, else as suppressed. */
    @JvmStatic
    fun attachCause(error: Throwable, previous: Throwable?) {
        if (previous == null || previous === error) return
        if (error.cause == null) {
            try {
                error.initCause(previous)
                return
            } catch (ignored: IllegalStateException) {
            }
        }
        error.addSuppressed(previous)
    }

    @JvmStatic
    fun trimToNull(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * The data of a local file, read into memory (the processor has checked its size); [mapped]
     * asks for no more than that.
     */
    @JvmStatic
    fun openDataAccessor(file: FileDescriptorSource, @Suppress("UNUSED_PARAMETER") mapped: Boolean): SizeProvider =
        ByteArraySource2(file.file.readBytes(), file.path)

    /**
     * Writes shared text to a file in the app's cache folder, named by a hash of its bytes, so
     * the same text gives the same file; [overwrite] writes it again when it exists. Null when it
     * can't be written.
     */
    @JvmStatic
    fun saveTempFile(bytes: ByteArray, extension: String, overwrite: Boolean): FileDescriptorSource? = try {
        val dir = java.io.File(AppContext.get().cacheDir, "shared")
        dir.mkdirs()
        val target = java.io.File(dir, HashUtils.hashKeyFromBytes(bytes) + "." + extension)
        if (overwrite || !target.isFile) target.writeBytes(bytes)
        FileDescriptorSource(target)
    } catch (e: Throwable) {
        Log.warn("FormatUtils", "saveTempFile: $e")
        null
    }
}
