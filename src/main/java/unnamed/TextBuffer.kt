package unnamed

import android.text.SpannableStringBuilder

/**
 * The text a markup handler builds: committed styled text, the word being read (not yet in the
 * text), the tokens, and the state that decides what separates the next word from the last.
 */
interface TextBuffer {
    /** Source offset of the open word, -1 when no word is open. */
    val offset: Int
    val spannedText: SpannableStringBuilder
    val blockList: ArrayList<Token>
    /** Chars of the open word that are not in spannedText yet. */
    val textBuffer: StringBuilder
    val length: Int
    /** Tokens to collect at most, -1 for no limit. */
    val wordLimit: Int
    /** True when a block ended, so the next word starts a new line. */
    val isEmpty: Boolean
    /** True when blanks came after the last word. */
    val isCollapsed: Boolean

    fun setPosition(value: Int)
    fun setCollapsed(value: Boolean)
    fun setVisible(value: Boolean)
    fun setWordLimit(value: Int)
    fun setCurrent(token: Token?)
    fun reset()

    /** Called before text goes in at length + textBuffer.length. */
    fun finishPendingText()
    fun applySpans()
}
