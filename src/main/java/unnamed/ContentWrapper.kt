package unnamed

/**
 * What a format source sees of the session that opened its data (SourceWrapper): the settings
 * and cache key to parse with, where images and names come from, and where to report back.
 */
interface ContentWrapper {
    val parserSettings: ParserSettings?
    /** Where the book's images and linked files are resolved. */
    val imageContext: ResourceResolver
    /** The opened file, when the data comes from one. */
    val fileSource: FileDescriptorSource?
    /** The name the data had before it was saved or unpacked (an archive or a link). */
    val originName: String?
    /** Text the data was made from (shared or typed text), or null. */
    val text: String?
    /** True where the layout of the page is kept rather than the extracted article. */
    val keepLayout: Boolean
    var bookIndexInfo: String?

    /** Key of the data in the caches, or null where it is not cached. */
    fun cacheKey(): String?

    /** The data being read now; a format source may replace it (e.g. after recoding). */
    fun accessor(): SizeProvider?

    fun fileName(): String?

    /** Records an error code (e.g. "emptyDocument", "protectedFile") for the screen to show. */
    fun reportError(code: String?)

    /** Called by the format source once its index is ready. */
    fun attach(source: BookSource)

    fun getBookSource(): BookSource?
}
