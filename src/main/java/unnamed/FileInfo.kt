/*
 * Bundles a file name with its lowercase form, contents converted to bytes by AsciiUtils (null
 * when contents is null), and flag bits.
 */
package unnamed

import java.util.Locale

class FileInfo(val fileName: String, contents: String?, flagBits: Int) {
    val lowerName: String = fileName.lowercase(Locale.ENGLISH)
    val data: ByteArray? = contents?.let { AsciiUtils.toAsciiBytes(contents) }
    /**
     * toShort keeps only the low 16 bits of flagBits.
     */
    val flags = flagBits.toShort()
}
