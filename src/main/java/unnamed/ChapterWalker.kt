package unnamed

import android.graphics.Typeface
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import java.util.Locale

/**
 * Builds the styled text and the tokens of one section (an FB2 section, an HTML page or an EPUB
 * spine document): block tags become paragraphs, headings are centered, inline tags get their
 * style, images stand on a non-breaking space. Head, script, style and binary content is skipped.
 */
class ChapterWalker(node: DocumentNode, bookSource: BookSource) :
    SpannedMarkupHandler(node.number, node.total, bookSource) {

    override fun getIgnoredTags(): Set<String> = HtmlTags.formattingElements

    override fun getTagAliases(): Map<String, Array<String>> = HtmlTags.impliedEndTags

    override fun onStartTag(name: ByteBuilder) {
        val tag = name.toString().lowercase(Locale.ROOT)
        val parser = this.parser!!
        when (tag) {
            "head", "script", "style", "binary", "noscript", "template" -> CommonUtils.skipTagWithContent(parser)
            "br", "empty-line", "hr" -> lineBreak()
            "img", "image" -> {
                val alt = textOf(parser.readAttribute("alt"))
                val src = parser.readAttribute("src") ?: parser.readAttribute("l:href")
                    ?: parser.readAttribute("xlink:href") ?: parser.readAttribute("href")
                if (src != null && src.length > 0) appendImage(alt, src)
                src?.release()
            }
            "h1", "h2", "h3", "h4", "h5", "h6" -> open(tag, CenteredHeadingSpan(tag[1] - '0'), true)
            "title" -> open(tag, CenteredHeadingSpan(depth() + 1), true)
            "subtitle" -> open(tag, CenteredHeadingSpan(6), true)
            "b", "strong" -> open(tag, StyleSpan(Typeface.BOLD), false)
            "i", "em", "emphasis", "cite", "dfn", "var" -> open(tag, StyleSpan(Typeface.ITALIC), false)
            "u", "ins" -> open(tag, UnderlineSpan(), false)
            "s", "strike", "strikethrough", "del" -> open(tag, StrikethroughSpan(), false)
            "sup" -> open(tag, SuperscriptSpan(), false)
            "sub" -> open(tag, SubscriptSpan(), false)
            "code", "tt", "kbd", "samp", "pre" -> open(tag, TypefaceSpan("monospace"), tag == "pre")
            else -> if (!HtmlTags.formattingElements.contains(tag)) open(tag, ScaledLineHeightSpan(), true)
        }
    }

    /** Self-closed tags open nothing; a self-closed block still ends the paragraph. */
    private fun open(tag: String, span: Any, isBlock: Boolean) {
        if (parser!!.isSelfClosedCheck()) {
            if (isBlock) lineBreak()
            return
        }
        openTag(tag, span, isBlock)
    }

    /** The next word starts a new line. */
    private fun lineBreak() {
        CommonUtils.finishToken(this)
        currentBlock?.flag = true
        isVisible = true
    }

    /** Headings nested in FB2 sections get smaller with depth. */
    private fun depth(): Int {
        var count = 0
        var node = top
        while (node != null) {
            if (node.name == "section") count++
            node = node.parent
        }
        return Math.min(count, 5)
    }

    override fun finish() {
        applySpans()
    }
}
