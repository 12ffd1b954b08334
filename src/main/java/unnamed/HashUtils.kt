package unnamed

import java.security.MessageDigest

object HashUtils {
    /** A cache key for the bytes: the hex MD5 of them (letters and digits only). */
    @JvmStatic
    fun hashKeyFromBytes(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("MD5").digest(bytes)
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) sb.append(Character.forDigit(b.toInt() shr 4 and 15, 16)).append(Character.forDigit(b.toInt() and 15, 16))
        return sb.toString()
    }
}
