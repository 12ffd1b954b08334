@file:JvmName("ArticleNodeUtilsKt")

package unnamed

import java.util.Locale
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import unnamed.HtmlTags.foreignTags
import unnamed.HtmlTags.formControls
import unnamed.HtmlTags.inlineOnlyTags

internal val IGNORED_CLASSES = arrayOf("mw-ui-icon-edit-enabled", "mw-editsection")
internal val META_KEY_ATTRIBUTES = arrayOf("name", "property", "itemprop", "rel", "http-equiv")


/**
 * Children rangeStart..rangeEnd, both inclusive, are collected into a new "p" before the tree
 * changes; 2..4 gives three nodes. A reversed or negative range does nothing.
 */
internal fun wrapInParagraphs(element: Element, rangeStart: Int, rangeEnd: Int) {
    if (rangeEnd < rangeStart || rangeStart < 0) return

    val doc = element.ownerDocument()!!
    val container = doc.createElement("p")
    val nodes = Array<Node>(rangeEnd - rangeStart + 1) { index ->
        element.childNode(index + rangeStart)
    }

    (element.childNodes()[rangeStart] as Node).replaceWith(container)
    container.insertChildren(0, *nodes)
}

/**
 * Children are walked from last to first, collecting runs of non-block nodes between block
 * elements. A run spans i+1..firstTextNodeIndex and is wrapped when it contains a non-blank TextNode
 * and processing is forced or a "p" borders it on either side. A form control among the children
 * stops all wrapping at this level. Foreign tags are not descended into.
 */
internal fun Element.wrapTextNearParagraphsInP(forceProcess: Boolean) {
    var processedTextNode = false
    var foundNonBlank = false
    var firstTextNodeIndex = -1

    loop@ for (i in childNodeSize() - 1 downTo 0) {
        var node = childNode(i)

        if (node is Element) {
            val tagName = node.tagName()
            if (tagName in formControls) return

            if (tagName !in foreignTags) {
                node.wrapTextNearParagraphsInP(false)
            }

            if (tagName !in inlineOnlyTags) {
                val isParagraph = ElementUtils.hasTagName(node, "p")
                if (!isParagraph || !isElementWithoutContent(node, true)) {
                    if ((forceProcess || isParagraph || processedTextNode) && foundNonBlank) {
                        wrapInParagraphs(this, i + 1, firstTextNodeIndex)
                    }
                    processedTextNode = isParagraph
                    firstTextNodeIndex = -1
                    foundNonBlank = false
                    continue@loop
                }
                node = replaceEmptyParagraph(node)
            }
        }

        if (!foundNonBlank && node is TextNode && !node.isBlank) {
            foundNonBlank = true
        }

        if (firstTextNodeIndex < 0) {
            firstTextNodeIndex = i
        }
    }

    if ((forceProcess || processedTextNode) && foundNonBlank) {
        wrapInParagraphs(this, 0, firstTextNodeIndex)
    }
}


internal val Element.role: String?
    get() {
        // First non-null wins, in the order role, data-role, aria-role, data-module,
        // uni-component.
        var attrValue: String? = ElementUtils.attr(this, "role") ?: ElementUtils.attr(this, "data-role")
        if (attrValue == null) attrValue = ElementUtils.attr(this, "aria-role")
        if (attrValue == null) attrValue = ElementUtils.attr(this, "data-module")
        if (attrValue == null) attrValue = ElementUtils.attr(this, "uni-component")
        return attrValue
    }

internal fun ArticleExtractor.setNodeTag(node: Element, tag: String)
: Element {
    node.tagName(tag)

    return node
}

internal fun String.isEmbedTag(): Boolean {
    return when (this) {
        "iframe", "object", "embed" -> true
        else -> false
    }
}

internal val Element.matchString: String
    get() {
        val className = ElementUtils.attr(this, "class")
        var id = ElementUtils.attr(this, "id")
        val role = role
        val itemProp = ElementUtils.attr(this, "itemprop")
        val dataModuleAttr = ElementUtils.attr(this, "data-module")

        if (id != null && id.length >= 3) {
            var foundOneDash = false
            var i = 0
            val count = id.length
            while (i < count) {
                if (id[i] != '_') {
                    i++
                    continue
                } else if (!foundOneDash) {
                    foundOneDash = true
                    i++
                    continue
                }

                break
            }

            // An id that only repeats the element's own text is dropped
            val text = getInnerText(this, true)
            // Spaces become underscores before matching: text "see also" drops id "see_also".
            // Texts over 1024 chars keep the id.
            if (text.length <= 1024 && text.replace(' ', '_').contains(id)) {
                id = null
            }
        }

        // Each of the three conditions adds the same "aria-hidden" token.
        val hiddenAttr =
            if ((hasAttr("aria-hidden") &&
                !"false".equals(ElementUtils.attr(this, "aria-hidden"), ignoreCase = true)) ||
                ("false".equals(ElementUtils.attr(this, "data-viewable"), ignoreCase = true)) ||
                hasAttr("hidden")) "aria-hidden"
            else null

        // Returns "" rather than null when there are no attributes.
        if (className == null && id == null && hiddenAttr == null && role == null && itemProp == null && dataModuleAttr == null)
            return ""

        // Tokens are space-separated and lowercased with Locale.US. Class "Nav" and role "Menu"
        // give "nav menu".
        return buildString {
            className?.let { append(it) }
            id?.let { append(' ').append(it) }
            hiddenAttr?.let { append(' ').append(it) }
            role?.let { append(' ').append(it) }
            itemProp?.let { append(' ').append(it) }
            dataModuleAttr?.let { append(' ').append(it) }
        }.lowercase(Locale.US)
    }

/**
 * True only for lowercase "h1" through "h6". "H1" and null give false.
 */
internal fun isHeadingTag(tag: String?): Boolean {
    val res = tag?.run {
        length == 2 && get(0) == 'h' && get(1) in '1'..'6'
    } ?: false

    return res
}

/**
 * Attributes are tried in META_KEY_ATTRIBUTES order, and the first present one wins.
 */
internal fun Element.getMetaKeyNameLowerCase(): String? {
    for (attr in META_KEY_ATTRIBUTES) {
        ElementUtils.attr(this, attr)?.let {
            return it.lowercase(Locale.US)
        }
    }
    return null
}

fun getInnerText(node: Element, normalizeSpaces: Boolean): String {
    val text: String = node.text()
    if (normalizeSpaces) {
        return (CommonUtils.normalizeText(text) as CharSequence).trim().toString()
    } else {
        return text
    }
}

/**
 * Normalized text length plus weighted counts. 100 chars and 2 images at imageScore 10 give 120.
 * When c() is not positive, the result is 0.
 */
internal fun getContentScore(
    node: Element,
    mediaScore: Int,
    imageScore: Int,
    figureScore: Int,
) : Int {
    return if (node.childNodeSize() <= 0) 0
    else node.run {
        getInnerText(this, true).length +
        ElementUtils.selectTags(this, "object", "embed", "iframe", "picture", "video", "audio").size * mediaScore +
        getElementsByTag("img").size * imageScore +
        getElementsByTag("figure").size * figureScore
    }
}

/**
 * True when the element has no text and, with [countPics], no image or other embedded media either;
 * a "p" holding only a "br" counts as without content.
 */
fun isElementWithoutContent(element: Element, countPics: Boolean): Boolean =
    element.text().isBlank() && !(countPics && ElementUtils.selectByTagNames(element, HtmlTags.embeddedTags).isNotEmpty())

/** An empty paragraph becomes a line break, which then joins the run of inline nodes around it. */
fun replaceEmptyParagraph(paragraph: Element): Node {
    val br = Element("br")
    paragraph.replaceWith(br)
    return br
}

/**
 * Detaches [element]. With [removeEmptyParents], each ancestor left without content is removed too,
 * up to the body.
 */
fun removeElement(extractor: ArticleExtractor, element: Element, removeEmptyParents: Boolean) {
    var parent = element.parent()
    element.remove()
    while (removeEmptyParents && parent != null && parent.parent() != null && parent.tagName() != "body"
        && isElementWithoutContent(parent, true)) {
        val next = parent.parent()
        parent.remove()
        parent = next
    }
}

/** Puts an empty text node in the element's place and returns it, so the element can be put back. */
fun replaceWithEmptyNode(element: Element): Node {
    val placeholder = TextNode("")
    element.replaceWith(placeholder)
    return placeholder
}
