package unnamed

import com.jakewharton.disklrucache.DiskLruCache
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One cache entry: its bytes (held in memory) and an optional meta writer. On disk an entry has
 * two parts: 0 holds the compression flag and the meta, 1 the bytes (gzipped when compress is set).
 */
class CacheValue {
    @JvmField var data: SizeProvider? = null
    @JvmField var compress = false
    @JvmField var metaWriter: CacheWriter? = null
    @JvmField var sizeBytes = 0

    val dataAccessor: SizeProvider?
        get() = data

    @JvmOverloads
    constructor(bytes: ByteArray, compress: Boolean = false) {
        setBytes(bytes)
        this.compress = compress
    }

    constructor(stream: InputStream) : this(stream.use { it.readBytes() })

    /** The writer runs at once, so the memory cache holds the bytes too. */
    constructor(writer: (OutputStream) -> Unit, compress: Boolean = false) {
        val out = ByteArrayOutputStream()
        writer(out)
        setBytes(out.toByteArray())
        this.compress = compress
    }

    /** Reads a disk entry whole; throws when reader rejects its meta. */
    constructor(snapshot: DiskLruCache.Snapshot, reader: CacheReader?) {
        val meta = ParcelReader(snapshot.getInputStream(0), 8192)
        compress = meta.readByte().toInt() != 0
        if (reader != null && reader(meta) != true) {
            throw IllegalStateException("Cache entry rejected (version)")
        }
        val input = snapshot.getInputStream(1)
        setBytes((if (compress) GZIPInputStream(input) else input).use { it.readBytes() })
    }

    private fun setBytes(bytes: ByteArray) {
        data = ByteArraySource2(bytes, null)
        sizeBytes = bytes.size
    }

    fun writeTo(editor: DiskLruCache.Editor, config: CacheConfig) {
        val meta = ParcelWriter(editor.newOutputStream(0), 8192)
        meta.writeByte((if (compress) 1 else 0).toByte())
        metaWriter?.invoke(meta)
        meta.close()
        val out = editor.newOutputStream(1)
        (if (compress) GZIPOutputStream(out) else out).use { it.write(data!!.bytes) }
    }
}
