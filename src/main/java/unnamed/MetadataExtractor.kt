/*
 * Builds a LinkData for the extractor's parsed document from its meta and head link tags, then
 * from the page body. A single pass over those tags maps known keys to LinkData fields: title,
 * description, resolvedUrl (author name), url (author link), categories (images), tags
 * (thumbnails), mediaType (site name), source (site link), createdAt, expiresAt, and the
 * extractor's locale. The title is then refined by selectTitle against the title tag and headings.
 * A body author search runs unless a known author name differs from the site. Previous and next
 * page links are found last by findPageLink, which reads URLs through getLinkUrl.
 * setAuthorFromElement and checkAuthorNode share the extractor's byline, debugMode and siteName:
 * once debugMode is set, checkAuthorNode stops trying nodes.
 */
package unnamed

import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import org.jsoup.Jsoup
import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Element
import unnamed.CommonUtils.equalsIgnoreCase
import unnamed.CommonUtils.nullToEmpty
import unnamed.CommonUtils.nullToEmpty as nonNullText
import unnamed.FormatUtils.trimToNull
import unnamed.LinkUtils.asAuthorUrl
import unnamed.LinkUtils.getJsControlledLocation
import unnamed.UrlUtilsKt.isParsableUrl

/**
 * Terms that checkAuthorNode looks for in a node's match string, through
 * LinkUtils.containsAnyTerm, before treating the node as an author block.
 */
@JvmField
val authorHints =
    arrayOf("byline", "author", "dateline", "writtenby", "p-author", "owner-name")

/**
 * Elements with these tag names are never taken as page links by findPageLink, so matches on
 * document-level containers are ignored.
 */
@JvmField
val skipTags = hashSetOf("html", "body", "head", "section", "#root")

/**
 * True only for non-empty text under 100 characters that splits into fewer than 10
 * whitespace-separated parts and is not a parsable URL; for example "Jane Doe" gives 2 parts and
 * passes, while a 12-word sentence fails.
 */
fun isPlausibleName(it: String?): Boolean =
    !it.isNullOrEmpty() && it.length < 100 && !it.split(ArticleExtractor.whitespacePattern).let { v -> v.size >= 10 || isParsableUrl(it) }

// Stores the element text as byline and its link (or the parent's link) as site name.
fun setAuthorFromElement(
    extractor: ArticleExtractor,
    elem: Element,
    parelem: Element?
): Boolean {
    // The full text of the element, including all descendants, is the name candidate.
    var authorName1 = elem.text()
    if (isPlausibleName(authorName1)) {
        // Counts characters from the set ! $ * / : ? \ | ~; any one of them keeps the name from
        // being treated as final.
        var junkCount = 0

        // isPlausibleName already rejected null and empty text, so this only gives a non-null
        // String to work with.
        authorName1 = nonNullText(authorName1)

        for (c in authorName1) {
            if (c == '!' || c == '$' || c == '*' || c == '/' || c == ':' || c == '?' || c == '\\' || c == '|' || c == '~') junkCount++
        }

        val authorName = authorName1
        val list = authorName.split(ArticleExtractor.whitespacePattern)
        // A short name without special characters is taken as final
        val debugMode = list.size <= 5 && junkCount == 0
        // A non-final name is stored only when no byline exists yet, while a final name always
        // overwrites the current byline.
        if (extractor.byline.isNullOrEmpty() || debugMode) {
            extractor.byline = authorName
            // Once this is true, checkAuthorNode returns false at once for every later node, so
            // the first final name stays.
            extractor.debugMode = debugMode

            // The link comes from the element's own href, else from the parent passed in;
            // checkAuthorNode passes null for the node itself, so only its own href counts there.
            var authorUrl = ElementUtils.attr(elem, "href")
            if (authorUrl == null) {
                authorUrl = parelem?.let { ElementUtils.attr(it, "href") }
            }
            // Fragment and javascript: links leave siteName unchanged; the method still reports
            // success because the byline was set.
            if (authorUrl != null && !authorUrl.startsWith('#') && !authorUrl.startsWith("javascript:", true)) {
                // A mailto link does not replace an existing siteName, but it is resolved and
                // stored when siteName is still empty.
                if (authorUrl.startsWith("mailto:", true) && !extractor.siteName.isNullOrEmpty()) return true
                extractor.siteName = StringUtil.resolve(elem.baseUri(), authorUrl)
            }
            return true
        }
    }

    return false
}

/**
 * Returns true only when the node's own text became the byline; when a descendant supplies the
 * name, the byline is stored but false is returned.
 */
fun ArticleExtractor.checkAuthorNode(node: Element, matchString: String): Boolean {
    if (debugMode) return false

    // noAuthor is true when the node's rel attribute equals "author", ignoring case; such a node
    // skips both the hint test and the descendant search.
    val noAuthor = equalsIgnoreCase("author", ElementUtils.attr(node, "rel"))
    // Otherwise the match string must hold an author hint and must not mention "quote" or "reply",
    // in any case.
    if (noAuthor || (LinkUtils.containsAnyTerm(matchString, authorHints, 3) && !matchString.contains("quote", true) && !matchString.contains("reply", true))) {
        if (!noAuthor) {
            // Only descendants are searched, in document order; the first one that
            // setAuthorFromElement accepts ends the search.
            val candidates = ElementUtils.selectExcludingSelf(node, "[rel*=author], [itemprop*=author], .author, .author-link, .vcard .fn, .h-card .p-name")
            val count = candidates.size
            for (i in 0 until count) {
                val element = candidates[i]
                if (setAuthorFromElement(this, element, node)) {
                    return false
                }
            }
        }
        // Falls back to the node's own text, with no parent link to borrow.
        if (setAuthorFromElement(this, node, null)) return true
    }
    return false
}

/**
 * Most fields keep the first value found, because their when branches are guarded by an emptiness
 * or null test. The site name branch runs for every matching key. Each element is handled by at
 * most one branch: the first whose condition holds.
 */
fun ArticleExtractor._getArticleMetadata(): LinkData {
    val jsonLd = LinkData()
    val doc = document
    val metaElements = doc.select("meta, head > link")
    val count = metaElements.size
    // Records that an og:image key has been seen, so only the first one is moved to the front of
    // the image list.
    var setOg = false
    for (i in 0 until count) {
        val element = metaElements[i]

        val metadataName1 = element.getMetaKeyNameLowerCase()
        if (metadataName1 != null && metadataName1.isNotEmpty()) {
            // metadata value
            var content: String? = null
            val hasTagName = ElementUtils.hasTagName(element, "link")
            // Meta tags read content, then value; link tags read href, then title.
            val attrs = when {
                !hasTagName -> arrayOf("content", "value")
                else -> arrayOf("href", "title")
            }

            // The first attribute that exists wins even when empty, and empty content skips the
            // element at the next check.
            for (attr in attrs) {
                content = ElementUtils.attr(element, attr)
                if (content != null) break
            }

            if (!content.isNullOrEmpty()) {
                when {
                    jsonLd.title.isNullOrEmpty() && (metadataName1 == "og:title"
                            || metadataName1 == "twitter:title"
                            || metadataName1 == "title"
                            || metadataName1 == "hdl" || metadataName1 == "dc.title"
                            || metadataName1 == "dc:title" || metadataName1 == "cs:title" || metadataName1 == "relap-title" || metadataName1 == "weibo:article:title" || metadataName1 == "weibo:webpage:title" || metadataName1 == "sailthru.title" || metadataName1 == "article:title" || metadataName1 == "headline"
                    ) -> jsonLd.title = nonNullText(content).trim()

                    jsonLd.description.isNullOrEmpty() && ("og:description" == metadataName1
                            || "twitter:description" == metadataName1
                            || "description" == metadataName1
                            || "lp" == metadataName1
                            || "abstract" == metadataName1
                            || "content" == metadataName1
                            || "relap-description" == metadataName1
                            || "dc.description" == metadataName1
                            || "dc:description" == metadataName1
                            || "dc.description.abstract" == metadataName1
                            || "weibo:article:description" == metadataName1
                            || "weibo:webpage:description" == metadataName1
                            || "dcterms.abstract" == metadataName1
                            || "sailthru.description" == metadataName1
                            || "article:description" == metadataName1)
                    -> {
                        // The value is parsed as HTML so markup and entities become plain text; a
                        // result of 3 characters or fewer, such as "...", is dropped.
                        val parsedDoc = nonNullText(
                            Jsoup.parse(
                                content,
                                ""
                            ).text()
                        ).trim()
                        if (parsedDoc.length > 3) jsonLd.setDescription(parsedDoc)
                    }

                    (jsonLd.resolvedUrl.isNullOrEmpty() || jsonLd.url.isNullOrEmpty()) && ("author" == metadataName1
                            || "cs:author" == metadataName1
                            || "blogger_name" == metadataName1
                            || "sailthru.author" == metadataName1
                            || "og:article:author" == metadataName1
                            || "shareaholic:article_author_name" == metadataName1
                            || "article:author_name" == metadataName1
                            || "article:author" == metadataName1) -> {
                        // This branch runs while either the author name or the author link is
                        // still empty.
                        content = nonNullText(content).trim()
                        var url: String? = null
                        // A mailto value is emptied, so an email address is never stored as the
                        // author name.
                        if (content.startsWith("mailto:", true)) {
                            content = ""
                        }
                        // A link tag's href, or a value that asAuthorUrl accepts, is taken as the
                        // author link, and the tag's title attribute then supplies the name.
                        if (hasTagName || asAuthorUrl(content) != null) {
                            url = content
                            content = nonNullText(nullToEmpty(ElementUtils.attr(element, "title"))).trim()
                        }
                        when {
                            // A value equal to the site name or site link already found is
                            // dropped, so the site is not recorded as the author.
                            !jsonLd.mediaType.isNullOrEmpty() && (content == jsonLd.mediaType || url == jsonLd.mediaType) -> {
                                // same as the site name
                            }
                            !jsonLd.source.isNullOrEmpty() && (content == jsonLd.source || url == jsonLd.source) -> {
                                // same as the site link
                            }
                            else -> {
                                // The name is set only while it is still empty; setUrl is called
                                // for each accepted link each time this branch runs.
                                if (content.isNotEmpty() && jsonLd.resolvedUrl.isNullOrEmpty()) {
                                    jsonLd.setResolvedUrl(content)
                                }
                                if (url != null) {
                                    jsonLd.setUrl(url)
                                }
                            }
                        }
                    }

                    arrayOf(
                        "og:image", "og:image:url", "og:image:secure_url", "og:image:src",
                        "article:image", "xlarge", "image", "twitter:image", "twitter:image:src",
                        "relap-image",
                        "shareaholic:image", "sailthru.image.full", "sailthru.image"
                    ).contains(metadataName1) -> {
                        // blob: and fragment values are skipped, data: URIs are kept as they are,
                        // and anything else is resolved against the element's base URI.
                        if (!content.startsWith("blob:") && !content.startsWith('#')) {
                            if (!content.startsWith("data:")) {
                                content = StringUtil.resolve(element.baseUri(), content)
                            }
                            // The first og:image goes in front of the images found so far
                            if (jsonLd.categories.let {
                                    var add = true
                                    // For example, with images [a, b] already collected, a first
                                    // og:image c gives [c, a, b]. If the list is empty, c is
                                    // simply appended. setOg is set either way, so later og:image
                                    // keys are appended in order.
                                    if (!setOg && metadataName1.startsWith("og:image")) {
                                        if (it.isNotEmpty()) {
                                            val na = it.toTypedArray()
                                            it.clear()
                                            it.add(content)
                                            it.addAll(na)
                                            add = false
                                        }
                                        setOg = true
                                    }
                                    add
                                }) jsonLd.categories.add(content)
                        }
                    }

                    arrayOf(
                        "thumbnail",
                        "thumbnailurl",
                        "thumbnail_150",
                        "sailthru.image.thumb"
                    ).contains(metadataName1) -> {
                        // Thumbnails go through the same filtering and resolution as images and
                        // are appended to tags in document order.
                        if (!content.startsWith("blob:") && !content.startsWith('#')) {
                            if (!content.startsWith("data:")) {
                                content = StringUtil.resolve(element.baseUri(), content)
                            }
                            jsonLd.tags.add(content)
                        }
                    }

                    arrayOf(
                        "site_name",
                        "application-name",
                        "og:site_name",
                        "apple-mobile-web-app-title",
                        "dc.creator",
                        "dc.publisher",
                        "dc:creator",
                        "dc:publisher",
                        "creator",
                        "producer",
                        "company",
                        "dc.source",
                        "shareaholic:site_name",
                        "twitter:domain",
                        "publisher",
                        "article:publisher",
                        "article:site_name"
                    ).contains(metadataName1) -> {
                        var url: String? = null
                        content = nonNullText(content).trim()
                        // As with authors, a link tag or a value that asAuthorUrl accepts becomes
                        // the site link, and the title attribute becomes the site name.
                        if (hasTagName || asAuthorUrl(content) != null) {
                            url = content
                            content = nonNullText(nullToEmpty(ElementUtils.attr(element, "title"))).trim()
                        }
                        // For keys other than publisher keys, an author name or link equal to this
                        // site value is cleared, because the author turned out to be the site
                        // itself.
                        if (!metadataName1.contains("publisher")) {
                            if (!jsonLd.resolvedUrl.isNullOrEmpty() && (content == jsonLd.resolvedUrl || url == jsonLd.resolvedUrl)) {
                                jsonLd.resolvedUrl = null
                            }
                            if (!jsonLd.url.isNullOrEmpty() && (content == jsonLd.url || url == jsonLd.url)) {
                                jsonLd.url = null
                            }
                        }
                        // The first non-empty site name is kept.
                        if (content.isNotEmpty()) {
                            if (jsonLd.mediaType.isNullOrEmpty()) {
                                jsonLd.mediaType = content
                            }
                        }
                        if (url != null) {
                            // An existing site link is kept when a site name is known or the link
                            // is the same, so it is only replaced while the site name is empty.
                            // The continue just moves to the next element.
                            if (!jsonLd.source.isNullOrEmpty() && (!jsonLd.mediaType.isNullOrEmpty() || jsonLd.source == url)) continue
                            jsonLd.source = url
                        }
                    }

                    // The first matching key is parsed; if parseDate yields null, later date keys
                    // get another try.
                    jsonLd.createdAt == null && arrayOf(
                        "article:published_time",
                        "pdate",
                        "dat",
                        "date",
                        "datepublished",
                        "displaydate",
                        "dc.date",
                        "dc:date",
                        "creationdate",
                        "xap:metadatadate",
                        "created",
                        "cxenseparse:recs:publishtime",
                        "data_publicacao",
                        "datecreated",
                        "dc.date.created",
                        "dc.date.issued",
                        "dcterms.created",
                        "dcterms.date",
                        "sailthru.date",
                        "shareaholic:article_published_time"
                    ).contains(metadataName1) -> jsonLd.createdAt = parseDate(nonNullText(content).trim())

                    jsonLd.expiresAt == null && arrayOf(
                        "udate",
                        "datemodified",
                        "moddate",
                        "sourcemodified",
                        "dc.date.modified",
                        "og:updated_time",
                        "shareaholic:article_modified_time",
                        "article:updated_time",
                        "article:modified_time",
                        "Last-Modified"
                    ).contains(metadataName1) -> jsonLd.expiresAt =
                        parseDate(nonNullText(content).trim())

                    // The locale is stored on the extractor itself, not on the LinkData, and only
                    // while it is still null.
                    locale == null && arrayOf(
                        "og:locale",
                        "og:locale:alternate",
                        "locale",
                        "inlanguage",
                        "lang",
                        "language",
                        "content-language",
                        "dc.language",
                        "dc:language",
                        "dcterms.language",
                        "shareaholic:language"
                    ).contains(metadataName1) -> locale = LocaleParser.parseLocale(
                        nonNullText(content).trim(), false
                    )
                }
            }
        }
    }

    val titleFromMetadata = jsonLd.title
    if (titleFromMetadata.isNullOrEmpty()) {
        // If no title was found in the metadata, use the title tag
        val tag = doc.getElementsByTag("title").first()
        val tagTitle = if (tag != null) {
            val builder = StringUtil.borrowBuilder()
            StringUtil.appendNormalisedWhitespace(builder, tag.text(), false)
            StringUtil.releaseBuilder(builder).trim()
        } else {
            ""
        }
        // With no title tag, selectTitle gets an empty string, and an empty result is stored as
        // null.
        jsonLd.title = selectTitle(this, nullToEmpty(tagTitle.emptyToNull()), jsonLd, true).emptyToNull()
    } else {
        jsonLd.title = selectTitle(this, nullToEmpty(titleFromMetadata), jsonLd, true)
    }

    val resolvedUrl = jsonLd.resolvedUrl
    // A known author name that is not a URL, and where neither the name nor the link equals the
    // site name or site link, ends the work here without a body search.
    if (!resolvedUrl.isNullOrEmpty() && !isParsableUrl(resolvedUrl)) {
        val url = jsonLd.url
        // An author that is not the site itself is known: only the page links are left
        if (!(resolvedUrl == jsonLd.mediaType || resolvedUrl == jsonLd.source
                    || url != null && (url == jsonLd.mediaType || url == jsonLd.source))
        ) {
            jsonLd.fallbackLink = findPageLink(
                this, cssPrevSelector
            )
            jsonLd.primaryLink = findPageLink(this, cssNextSelector) ?: findPageLink(
                this, "meta[property=og:see_also]"
            )
            return jsonLd
        }
    }

    // When an author name is known, anchors whose text contains it are added as candidates, with
    // the name escaped for the CSS selector.
    val authorSelectorStr =
        ("[rel*=author], [rel*=author] [itemprop*=name], [rel*=author] .fn, [itemprop*=author], [itemprop*=author] [itemprop*=name], [itemprop*=creator], [itemprop*=creator] [itemprop*=name], a.author, span.author, a.byauthor, span.byauthor, .author .authorname, a.authorname, span.authorname"
                + if (!resolvedUrl.isNullOrEmpty()) ", a:contains(" + ElementUtils.escapeForCss(
            resolvedUrl
        ) + ")" else "")

    val authorElements = doc.select(authorSelectorStr)
    // The comparator is lexicographic through its weights. An itemprop match (8) outweighs being
    // an ancestor of another candidate (5), which outweighs text length (2). For example, text
    // lengths 14 and 40 give |15-14|/10 = 0 and 25/10 = 2, so the 14-character element sorts first
    // unless the other rule decides.
    if (authorElements.size > 1) {
        // Any error while sorting is logged, and the loop below uses the list as it then stands.
        try {
            // Holds every ancestor of every candidate, so a container wrapping another candidate
            // ranks below it.
            val parents = HashSet<Element?>()
            for (p in authorElements) {
                parents.addAll(p.parents())
            }
            // Parents of other candidates go last, names near 15 characters and itemprop matches go first
            authorElements.sortWith { e1, e2 ->
                fun checkItemProp(e: Element) =
                    ElementUtils.attr(e, "itemprop").let { it != null && (it.contains("author", true) || it.contains("creator", true) || it.contains("name", true)) }

                val parentScore = (if (parents.contains(e1)) 1 else 0).compareTo(if (parents.contains(e2)) 1 else 0) * 5
                val length1 = getInnerText(e1, normalizeSpaces = true).length
                val length2 = getInnerText(e2, normalizeSpaces = true).length
                val score = (abs(15 - length1) / 10).compareTo(abs(15 - length2) / 10) * 2 + parentScore
                val itemProp1 = checkItemProp(e1)
                val itemProp2 = checkItemProp(e2)
                (if (itemProp2) 1 else 0).compareTo(if (itemProp1) 1 else 0) * 8 + score
            }
        } catch (t: Throwable) {
            Logger.logError("Author lookup fallback to html tags in body: ", t, "MReadability", null)
        }
    }
    val size = authorElements.size
    // Only the first candidate that passes the checks is used; the loop breaks after it whether or
    // not a link was found.
    for (j in 0 until size) {
        val element = authorElements[j]

        val authorName = trimToNull(element.text())
        // Candidates whose text is empty or implausible, or that carry the j-c-poster class, are
        // skipped.
        if (authorName.isNullOrEmpty() || !isPlausibleName(authorName) || element.hasClass("j-c-poster")) continue

        val trimmedName = nonNullText(authorName).trim()
        // Compares against the metadata name captured before the search. For example, a metadata
        // name "Jane Doe, Staff" and element text "Jane Doe" keep the metadata name; an empty
        // metadata name is always replaced.
        if (resolvedUrl.isNullOrEmpty() || !resolvedUrl.contains(trimmedName, true)) {
            jsonLd.setResolvedUrl(trimmedName)
        }

        // The link is looked up in order on the element, its parent, its grandparent, its first
        // direct element child with an href, and lastly through asAuthorUrl from the name text.
        var hrefText = ElementUtils.attr(element, "href")
        if (hrefText == null)
            hrefText = element.parent()?.let { ElementUtils.attr(it, "href") }
        if (hrefText == null)
            hrefText = element.parent()?.parent()?.let { ElementUtils.attr(it, "href") }
        if (hrefText == null) {
            var j0 = 0
            val l0 = element.childNodeSize()
            while (j0 < l0) {
                val child = element.childNode(j0)
                if (child is Element) {
                    hrefText = ElementUtils.attr(child, "href")
                    if (hrefText != null) {
                        break
                    }
                }
                j0++
            }

            if (hrefText == null) {
                hrefText = asAuthorUrl(authorName)?.toUnicodeString()
            }
        }

        // Fragment and javascript: links are ignored; others are resolved against the element's
        // base URI.
        if (hrefText != null && !hrefText.startsWith('#') && !hrefText.startsWith("javascript:", true)) {
            jsonLd.setUrl(StringUtil.resolve(element.baseUri(), hrefText))
        }
        break
    }

    // Previous page links go to fallbackLink; next page links go to primaryLink, with an
    // og:see_also meta as backup.
    jsonLd.fallbackLink = findPageLink(this, cssPrevSelector)
    jsonLd.primaryLink =
        findPageLink(this, cssNextSelector) ?: findPageLink(this, "meta[property=og:see_also]")

    return jsonLd
}

/**
 * Scans the matching elements in document order and builds at most one Link. Its URL comes from
 * the element, its parent, its first element child or its grandparent, and its text from inner
 * text or a longer title attribute. The scan stops once the link is flagged by rel or class and
 * has text. Returns null when nothing matches or no candidate yields a URL.
 */
fun findPageLink(extractor: ArticleExtractor, cssSelector: String): Link? {
    val doc = extractor.document
    val links = doc.select(cssSelector)

    if (links.isEmpty()) return null

    var holder: Link? = null

    for (i in 0 until links.size) {
        val l = links[i]!!

        if (l === doc || skipTags.contains(l.tagName())) continue

        var lineHref = getLinkUrl(extractor, l)

        if (lineHref == null) {
            lineHref = getLinkUrl(extractor, l.parent())
        }

        if (lineHref == null) {
            lineHref = getLinkUrl(extractor, ElementUtils.firstElementChild(l))
        }

        if (lineHref == null) {
            lineHref = getLinkUrl(extractor, l.parent()?.parent())
        }

        if (lineHref == null) continue

        var textContent = trimToNull(getInnerText(l, true))
        // Single-character text such as "»" counts as no text, so a title attribute can replace
        // it.
        if (textContent != null && textContent.length <= 1) {
            textContent = null
        }

        // a longer title attribute replaces the text
        val title = ElementUtils.attr(l, "title").emptyToNull()

        // The title replaces the text when there is no text or the title is longer; a missing
        // title leaves the text null.
        if (textContent == null || (title != null && title.length > 1 && title.length > textContent.length)) {
            textContent = title
        }

        val rel = ElementUtils.attr(l, "rel")?.lowercase(Locale.US)
        val length = textContent?.length

        // Anchors with text longer than 160 characters are skipped as unlikely page links.
        if (l.tagName() == "a" && textContent != null && length != null && length > 160) continue

        // A candidate is flagged when its rel contains prev or next, or it has the j-prevnext-link
        // class; the flag is stored as the Link's external field.
        val exTest =
            (rel != null && (rel.contains("prev") || rel.contains("next"))) || l.hasClass("j-prevnext-link")

        if (holder != null) {
            // An existing holder without text is refilled from a later candidate when that
            // candidate has the same URL, is flagged, or the holder itself is not flagged; a flag
            // once set stays set.
            if (holder.text == null && (holder.href == lineHref || !holder.external || exTest)) {
                holder.text = textContent
                holder.href = lineHref
                holder.external = exTest || holder.external
            }
        } else {
            holder = Link(textContent, lineHref, exTest)
        }

        if (holder.external && holder.text != null) break
    }

    return holder
}

/**
 * Entries of the form [attr~=regex] match the attribute value against a regular expression, so the
 * negative lookahead excludes ids where forwardLink is followed by s.
 */
private const val cssNextSelector = "[rel*=next], [data-rel*=next], a.next_page, a#next_page, a#next, " +
        "a.next, a.btn-next, a.nav-right, a.part-nav-right, :containsOwn(Next Chapter), :containsOwn(Next >), " +
        ":containsOwn(Next Story), :containsOwn(Следующая глава), :containsOwn(Следующая страница), [id~=forwardLink(?!s)], a.j-prevnext-link"

/**
 * Here the rel and data-rel entries are also regular expressions, matching values that contain
 * prev or previous anywhere.
 */
private const val cssPrevSelector = "[rel~=prev(?:ious)?], [data-rel~=prev(?:ious)?], a.prev_page, a#prev_page, " +
        "a.previous_page, a#previous_page, a#prev, a#previous, a.prev, a.previous, a.back, a.btn-prev, " +
        "a.btn-previous, a.btn-back, a.nav-left, a.part-nav-left, :containsOwn(Previous Chapter), :containsOwn(Prev. Chapter), " +
        ":containsOwn(< Prev), :containsOwn(Previous Story), :containsOwn(Предыдущая глава), :containsOwn(Предыдущая страница), [id~=backLink(?!s)]"

/**
 * Returns the raw, unresolved target: the href, else a location taken from the onclick script,
 * else the content of a meta tag. An existing href such as "#" is never replaced by the other
 * sources. Fragment, javascript:, about: and mailto: targets give null, with the schemes matched
 * in any case.
 */
fun getLinkUrl(extractor: ArticleExtractor, l: Element?): String? {
    if (l == null) return null

    var href = ElementUtils.attr(l, "href")

    if (href == null) {
        val attr = ElementUtils.attr(l, "onclick")
        href = if (attr != null) {
            getJsControlledLocation(extractor, attr)
        } else if (ElementUtils.hasTagName(l, "meta")) {
            ElementUtils.attr(l, "content")
        } else null
    }

    if (href == null || href.startsWith('#') || href.startsWith("javascript:", true)
        || href.startsWith("about:", true) || href.startsWith("mailto:", true)) return null

    return href
}

fun selectTitle(extractor: ArticleExtractor, articleTitle: String, linkData: LinkData, useHeading: Boolean): String {
    val doc = extractor.document

    // The site name is preferred, and the author name is used only when the site name is null, not
    // when it is empty.
    val url = trimToNull(linkData.mediaType ?: linkData.resolvedUrl)
    var curTitle = articleTitle
    var titleMatchedExtraPattern = false

    // Matches a separator (| - \ / > ») with a space on each side.
    val pattern = Pattern.compile(" [\\|\\-\\\\/>»] ", 0)
    val matcher = pattern.matcher(articleTitle)

    if (matcher.find()) {
        // Records whether a separator other than | or - appears, which later allows a result one
        // word shorter than the original.
        val pattern1 = Pattern.compile(" [\\\\/>»] ", 0)
        val matcher1 = pattern1.matcher(articleTitle)
        titleMatchedExtraPattern = matcher1.find()

        // Removes the last spaced separator and everything after it; "Story Title - Section |
        // Site" becomes "Story Title - Section".
        val pattern2 = Pattern.compile("\\s*[\\|\\-\\\\/>»] (?!.*[\\|\\-\\\\/>»] ).*", 0)
        val r = replaceWithPattern(articleTitle, pattern2, "")
        curTitle = r

        if (numberOfWords(curTitle) < 3) {

            // Fewer than 3 words left: try the replacement form unless it is shorter or contains the site name
            val pattern3 = Pattern.compile("[^\\|\\-\\\\/>»]*[\\|\\-\\\\/>»](.*)", 0)
            // Drops everything up to and including the first separator character, spaced or not:
            // "Home | Breaking story here" becomes " Breaking story here".
            curTitle = pattern3.matcher(articleTitle).replaceAll("$1")
            if (curTitle.length < r.length || (url != null && curTitle.contains(url, true))) {
                curTitle = r
            }
        } else if (pattern.matcher(curTitle).find()) {
            // More spaced separators remain, so one more trailing part is removed, and the result
            // is reverted to the first cut if too few words are left.
            curTitle = replaceWithPattern(curTitle, pattern2, "")

            // Keep the shortened title only while it still has at least 3 words
            if (numberOfWords(curTitle) < 3) {
                curTitle = r
            }
        }
    } else if (articleTitle.contains(": ")) {
        // Keep the whole title if some element has exactly this text,
        // otherwise get the text before the colon.

        val trimmedTitle = articleTitle
        // selectTags may return null, which counts as no match.
        val nodeList = ElementUtils.selectTags(doc, "h1", "h2")

        val match = nodeList?.any { trimmedTitle == getInnerText(it, true) } == true

        if (match) {
            curTitle = articleTitle
        } else {
            curTitle = articleTitle.substringBefore(':')

            // If the resulting title has fewer than 3 words, try again
            if (numberOfWords(curTitle) < 3) {
                curTitle = articleTitle.substringBefore(':', articleTitle)
            }
        }
    } else if (useHeading) {
        // A title shorter than 15 or longer than 150 characters is replaced by the text of the
        // only h1. That h1 text is not used when it is at most 15 characters and no longer than
        // the title.
        val length = articleTitle.length
        if (15 > length || 150 < length) {
            val taggedElements = doc.getElementsByTag("h1")
            if (taggedElements.size == 1) {
                curTitle = getInnerText(taggedElements[0], true)
                if (curTitle.length <= 15 && curTitle.length <= articleTitle.length) {
                    curTitle = articleTitle
                }
            }
        }
    }

    // Separator characters and spaces are trimmed from both ends.
    var result = curTitle.trim().trim(*charArrayOf('|', '-', '\\', '/', '>', '»')).trim()

    // Takes the larger of the whitespace split count and numberOfWords.
    val curTitleWordCount = Math.max(
        result.split(ArticleExtractor.whitespacePattern).size,
        numberOfWords(result)
    )

    // The original title comes back unless the result has more than 4 words, the extra separator
    // case left one word fewer, or the result dropped the site or author name that the original
    // holds. For example, "Site | Hello" with site name "Site" yields "Hello".
    if (result != articleTitle &&
        !(curTitleWordCount > 4 || titleMatchedExtraPattern && curTitleWordCount == numberOfWords(
            articleTitle
        ) - 1 || (url != null && articleTitle.contains(url, true) && !result.contains(url, true)))
    ) {
        result = articleTitle
    }
    return result
}
