package unnamed

/**
 * The time one NTP answer gave: [ntpTime] in milliseconds since 1970, taken at [ntpTimeReference]
 * on the elapsedRealtime clock.
 */
class NtpTimestamp {
    var ntpTime = 0L
    var ntpTimeReference = 0L

    /** Reads the 64-bit NTP timestamp at offset in buffer as milliseconds since 1970. */
    fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        return (seconds - DateSyncTask.OFFSET_1900_TO_1970) * 1000L + fraction * 1000L / 4294967296L
    }

    /** The unsigned 32-bit big-endian number at offset. */
    private fun read32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (i in 0 until 4) value = (value shl 8) or (buffer[offset + i].toLong() and 0xff)
        return value
    }
}
