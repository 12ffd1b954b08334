package unnamed

/**
 * The document formats the reader opens. [id] is what the document table stores in formatId;
 * a container holds the book as an archive entry and has no parser of its own.
 */
enum class Format(@JvmField val id: Byte, @JvmField val isContainer: Boolean) {
    TXT(1, false),
    FB2(2, false),
    EPUB(3, false),
    HTML(4, false),
    ZIP(5, true);

    fun createParser(): BookSource? = when (this) {
        TXT -> TxtSource()
        FB2 -> Fb2Source()
        EPUB -> EpubSource()
        HTML -> HtmlChapterParser()
        ZIP -> null
    }

    /** Text formats shrink when cached compressed; EPUB and zip data already are compressed. */
    fun isCompressible(): Boolean = this == TXT || this == FB2 || this == HTML
}
