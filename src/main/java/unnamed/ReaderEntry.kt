package unnamed

/**
 * A reading position: a text offset in the document when known, and the share of the document
 * read (0.0 to 1.0). An entry without an offset is placed by its percent.
 */
class ReaderEntry(val offset: Int?, val percent: Double) {

    constructor(pos: Int) : this(pos, 0.0)

    /**
     * Java form of the default-argument call: mask bit 1 leaves the offset out, bit 2 the percent.
     */
    constructor(offset: Int, percent: Double, mask: Int) :
            this(if (mask and 1 != 0) null else offset, if (mask and 2 != 0) 0.0 else percent)

    fun hasOffset(): Boolean = offset != null

    /**
     * The offset, or 0 (the document start) for an entry placed by percent only.
     */
    val actualPosition: Int
        get() = offset ?: 0

    override fun toString(): String = "ReaderEntry(offset=$offset, percent=$percent)"

    companion object {
        /** The document start. */
        @JvmField
        val ZERO = ReaderEntry(null, 0.0)

        /** The position before any is known. */
        @JvmField
        val INITIAL = ZERO
    }
}
