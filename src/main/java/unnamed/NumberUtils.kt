package unnamed

/** Number parsing and narrowing for text read from documents and screens. */
object NumberUtils {
    /** The number in s (surrounding blanks ignored), or fallback when s holds none. */
    @JvmStatic
    fun parseDblInput(s: String, fallback: Double): Double = s.trim().toDoubleOrNull() ?: fallback

    @JvmStatic
    fun parseIntInput(s: String, fallback: Int): Int = s.trim().toIntOrNull() ?: fallback

    /** value limited to the Int range. */
    @JvmStatic
    fun toIntClamped(value: Long): Int = value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
}
