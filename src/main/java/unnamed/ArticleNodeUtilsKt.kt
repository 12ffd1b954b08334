package unnamed

import java.util.Locale

internal val IGNORED_CLASSES = arrayOf("mw-ui-icon-edit-enabled", "mw-editsection")
internal val META_KEY_ATTRIBUTES = arrayOf("name", "property", "itemprop", "rel", "http-equiv")


/**
 * Children rangeStart..rangeEnd, both inclusive, are collected into a new "p" before the tree
 * changes; 2..4 gives three nodes. A reversed or negative range does nothing.
 */
internal fun wrapInParagraphs(element: lf4, rangeStart: Int, rangeEnd: Int) {
    if (rangeEnd < rangeStart || rangeStart < 0) return

    val doc = element.k()!!
    val container = doc.p("p")
    val nodes = Array<of4>(rangeEnd - rangeStart + 1) { index ->
        element.a(index + rangeStart)
    }

    (element.f()[rangeStart] as of4).d(container)
    container.b(0, *nodes)
}

/**
 * Children are walked from last to first, collecting runs of non-block nodes between block
 * elements. A run spans i+1..firstTextNodeIndex and is wrapped when it contains a non-blank qf4
 * and processing is forced or a "p" borders it on either side. A form control among the children
 * stops all wrapping at this level. Foreign tags are not descended into.
 */
internal fun lf4.wrapTextNearParagraphsInP(forceProcess: Boolean) {
    var processedTextNode = false
    var foundNonBlank = false
    var firstTextNodeIndex = -1

    loop@ for (i in c() - 1 downTo 0) {
        var node = a(i)

        if (node is lf4) {
            val tagName = node.c.a
            if (tagName in formControls) return

            if (tagName !in foreignTags) {
                node.wrapTextNearParagraphsInP(false)
            }

            if (tagName !in inlineOnlyTags) {
                val isParagraph = node.isTag("p")
                if (!isParagraph || !node.isEmptyContainer(true)) {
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

        if (!foundNonBlank && node is qf4 && !node.r()) {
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


internal val lf4.role: String?
    get() {
        // First non-null wins, in the order role, data-role, aria-role, data-module,
        // uni-component.
        var attrValue: String? = getAttribute("role") ?: getAttribute("data-role")
        if (attrValue == null) attrValue = getAttribute("aria-role")
        if (attrValue == null) attrValue = getAttribute("data-module")
        if (attrValue == null) attrValue = getAttribute("uni-component")
        return attrValue
    }

internal fun ArticleExtractor.setNodeTag(node: lf4, tag: String)
: lf4 {
    node.n(tag)

    return node
}

internal fun String.isEmbedTag(): Boolean {
    return when (this) {
        "iframe", "object", "embed" -> true
        else -> false
    }
}

internal val lf4.matchString: String
    get() {
        val className = getAttribute("class")
        var id = getAttribute("id")
        val role = role
        val itemProp = getAttribute("itemprop")
        val dataModuleAttr = getAttribute("data-module")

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
            val text = getInnerText(true)
            // Spaces become underscores before matching: text "see also" drops id "see_also".
            // Texts over 1024 chars keep the id.
            if (text.length <= 1024 && text.replace(' ', '_').contains(id)) {
                id = null
            }
        }

        // Each of the three conditions adds the same "aria-hidden" token.
        val hiddenAttr =
            if ((d("aria-hidden") &&
                !"false".equals(getAttribute("aria-hidden"), ignoreCase = true)) ||
                ("false".equals(getAttribute("data-viewable"), ignoreCase = true)) ||
                d("hidden")) "aria-hidden"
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
internal fun isHeadingLevel(tag: String?): Boolean {
    val res = tag?.run {
        length == 2 && get(0) == 'h' && get(1) in '1'..'6'
    } ?: false

    return res
}

/**
 * Attributes are tried in META_KEY_ATTRIBUTES order, and the first present one wins.
 */
internal val lf4.metaTagKeyNameLowerCase: String?
    get() {
        for (attr in META_KEY_ATTRIBUTES) {
            getAttribute(attr)?.let {
                return it.lowercase(Locale.US)
            }
        }
        return null
    }

fun lf4.getInnerText(normalizeSpaces: Boolean): String {
    val text: String = C()!!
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
    node: lf4,
    mediaScore: Int,
    imageScore: Int,
    figureScore: Int,
) : Int {
    return if (node.c() <= 0) 0
    else node.run {
        getInnerText(true).length +
        getElementsByTags("object", "embed", "iframe", "picture", "video", "audio").size * mediaScore +
        g("img").size * imageScore +
        g("figure").size * figureScore
    }
}
