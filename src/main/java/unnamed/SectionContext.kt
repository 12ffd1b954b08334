package unnamed

import android.text.SpannableStringBuilder

/**
 * Collects the text and the word tokens of one plain-text section while TxtSource reads it:
 * words are joined by one space, line ends start a new paragraph.
 */
class SectionContext(val source: BufferedByteSource, val node: DocumentNode, val bookSource: BookSource) {
    val title: String? = node.title
    val text = SpannableStringBuilder()
    val tokens = ArrayList<Token>()
    // the last word added
    var token: TextToken? = null
    var sawSpace = false
    var lineEnded = false
    var paragraphEnded = false
    // start of the paragraph being read, -1 once its span is set
    var spanStart = -1

    val length: Int
        get() = text.length

    fun toText(builder: ByteBuilder): String = String(builder.bytes, 0, builder.length, source.charset)

    /** Adds a word read from start to end (source offsets in the section). */
    fun appendWord(word: String, start: Int, end: Int) {
        if (text.isNotEmpty()) {
            if (paragraphEnded) {
                text.append('\n')
            } else {
                text.append(' ')
            }
        }
        if (spanStart < 0 && (paragraphEnded || tokens.isEmpty())) spanStart = text.length
        val textToken = TextToken(word.toCharArray(), start, text.length, end)
        text.append(word)
        token?.attached = !sawSpace && !lineEnded
        tokens.add(textToken)
        token = textToken
        sawSpace = false
        lineEnded = false
        paragraphEnded = false
    }

    /** The blanks that follow a line end are the next line's indentation, not a space between words. */
    fun consumeNewline() {
        if (lineEnded) sawSpace = false
    }
}
