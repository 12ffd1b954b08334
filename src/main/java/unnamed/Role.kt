package unnamed

/**
 * Contributor role of a book's creator or contributor, by its MARC relator code (opf:role in EPUB, the kind of
 * person element in FB2). The ordinal is stored in the index cache.
 */
enum class Role(val code: String) {
    AUTHOR("aut"),
    BOOK_PRODUCER("bkp"),
    COPYRIGHT_CLAIMANT("cpc"),
    COPYRIGHT_HOLDER("cph"),
    LICENSEE("lse"),
    ORIGINATOR("org"),
    OTHER("oth"),
    PUBLISHER("pbl"),
    TRANSLATOR("trl");

    companion object {
        /** The role with the relator code, case ignored; OTHER for a code not listed here, null for a blank one. */
        fun fromCode(code: String): Role? {
            val c = code.trim()
            if (c.isEmpty()) return null
            return values().firstOrNull { it.code.equals(c, ignoreCase = true) } ?: OTHER
        }
    }
}
