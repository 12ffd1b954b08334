package unnamed

/**
 * Builds the book index of a plain text: TxtSource reads it line by line, lines judged to be
 * headings (report) open TOC entries (addEntry), and the text of each entry is cut into content
 * nodes of about 4 KiB (collectTo, flush). The charset is detected from the first buffer.
 */
class TxtParser(config: ParserConfig? = null, byteSource: BufferedByteSource) :
    CharsetDetectingParser(config, byteSource, true, false, 8) {

    // byte limits of the three stages a line is read in: to a line break, to a blank, to a
    // non-alphanumeric byte
    val limits = intArrayOf(1024, 1536, 2048)

    // text length, indentation and count of the non-blank lines so far
    var totalLength = 0
    var totalIndent = 0
    var lines = 0
    // summed indentation drift of the judged lines, and where the last judged line starts
    var drift = 0
    var position = 0

    var index: BookInfo? = BookInfo("txt", byteSource.options)
    // the TOC entry being filled, the last one opened, and the content node collecting its text
    var tocEntry: DocumentNode? = null
    var lastNode: DocumentNode? = null
    var collectTo: DocumentNode? = null

    init {
        openEntry(null, 0)
    }

    override fun needsDetection() = true

    fun decode(builder: ByteBuilder, offset: Int, length: Int): String =
        String(builder.bytes, offset, length, source.options.effectiveCharset())

    fun seek(pos: Int) {
        position = pos
    }

    /**
     * Whether a line is a heading: a short line without closing punctuation that stands alone
     * between blank lines, is set off by its indentation, is written in capitals, or names a
     * chapter or a part.
     */
    fun report(prevBlank: Boolean, blank: Boolean, drift: Int, length: Int, line: String): Boolean {
        val text = line.trim()
        if (text.isEmpty() || length > 120) return false
        if (CHAPTER.matches(text)) return true
        if (text.length > 80 || text.last() in ".,;:-–—" && !text.endsWith("...")) return false
        val letters = text.count { it.isLetter() }
        if (letters == 0) return false
        val capitals = letters == text.count { it.isUpperCase() }
        return prevBlank && (blank || capitals || drift > 4) || capitals && blank
    }

    /** Closes the current entry where its text ends (end) and opens a new one with the heading at start. */
    fun addEntry(title: String, start: Int, end: Int, skipped: Boolean) {
        val entry = tocEntry
        // an entry without text before the next heading is taken over by it
        if (entry != null && !skipped && entry.title == null && entry.children.isNullOrEmpty()) {
            index!!.nodes.remove(entry)
        } else {
            finish(end, -1)
        }
        openEntry(title, start)
        seek(start)
    }

    /**
     * Closes the content node collecting text; next >= 0 opens the following one that many bytes
     * after its end.
     */
    fun flush(next: Int) {
        val node = collectTo ?: return
        val entry = tocEntry!!
        if (node.total > 0) entry.addChild(node)
        collectTo = if (next < 0) null else contentNode(entry, node.number + node.total + next)
    }

    /** Closes the current entry at end (the end of its last line). */
    fun finish(end: Int, next: Int) {
        val node = collectTo
        if (node != null && node.total <= 0) node.total = end - node.number
        flush(next)
        val entry = tocEntry ?: return
        val last = entry.children?.lastOrNull()
        entry.total = if (last != null) last.number + last.total - entry.number else 0
    }

    private fun openEntry(title: String?, start: Int) {
        val entry = DocumentNode(start, 0, 0.toShort(), title, null, false, false, false, null, 1.toByte(), 0, null, 0,
            null, false, 0)
        index!!.nodes.add(entry)
        tocEntry = entry
        lastNode = entry
        collectTo = contentNode(entry, start)
    }

    private fun contentNode(entry: DocumentNode, start: Int) =
        DocumentNode(start, 0, 1.toShort(), null, entry, false, false, true, null, 0.toByte(), 0, null, 0, null, false, 0)

    companion object {
        val CHAPTER = Regex("(?i)(chapter|part|book|prologue|epilogue|глава|часть|книга|пролог|эпилог|раздел)\\b.{0,60}")
    }
}
