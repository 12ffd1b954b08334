/*
 * Builds a BookInfo index from HTML as the parser reports each tag through onStartTag, closeTag
 * and endElement. Head tags (meta, link, base, title, html lang) are turned into index metadata,
 * and body tags drive the base class's section and element stack. While inHead is true, output is
 * off, no section is opened, and endElement skips its section work; </head> reverses this.
 * parseMeta and the <a> and <link> branches read the tag's attributes straight from the parser's
 * byte source, so they must run while the parser is still inside that tag. Nodes below an ancestor
 * whose alias contains "note" count as both attached and open.
 */
package unnamed

import java.util.Locale

/**
 * Tree builder that fills a BookInfo from an HTML document. Head tags (meta, link, title, base,
 * html lang) feed the index, and body elements open sections and text ranges. In standalone mode
 * shouldSkipText is set and head metadata stays out of the index, but the head <title> still sets
 * title.
 */
@Suppress("ReturnCount", "CyclomaticComplexMethod", "LongMethod", "NestedBlockDepth", "LoopWithTooManyJumpStatements")
class HtmlIndexingHandler(
    parserSettings: ParserSettings? = null,
    val index: BookInfo = BookInfo("html", parserSettings),
    val depth: Int = 0,
    val tocAnchors: Map<String, String> = emptyMap(),
    val documentUrl: String? = null,
    val standalone: Boolean = false,
    val baseHref: String? = null
) : HtmlHandlerBase() {

    /**
     * Seeded from the TOC entry stored under the empty key. A meta title or head <title> replaces
     * it only while it is still null or empty, so the first non-empty title wins.
     */
    var pageTitle: String? = tocAnchors[""]
    /**
     * Set only when <head> opens with no section on top or with html on top, and cleared by
     * closeTag on </head>. onStartTag snapshots it per tag, and endElement tests it directly.
     */
    var inHead = false
    /**
     * Becomes true only once a declared charset resolves to a non-null value. After that, any
     * further declaration is only logged as a warning. A name that fails to resolve leaves it
     * false, so a later declaration can still set the charset.
     */
    var charsetSeen = false

    init {
        // Applied at construction, so the index can resolve relative URLs against the caller's
        // base before any <base> tag is read. A null or empty baseHref leaves the index's base
        // untouched.
        if (!baseHref.isNullOrEmpty()) index.setBaseUri(baseHref)
    }

    /**
     * These overrides hand the base class its setup: the title comes from pageTitle, the anchor
     * prefix from documentUrl, the offset from depth, and the tag sets and aliases from HtmlTags.
     */
    override fun getTitle(): String? = pageTitle
    override fun getAnchorPrefix(): String? = documentUrl
    override fun getStore(): BookInfo = index
    override fun getTagNames(): Set<String> = HtmlTags.headingTags
    override fun getSelfClosingTags(): Set<String> = HtmlTags.voidElements
    override fun getIgnoredTags(): Set<String> = HtmlTags.formattingElements
    override fun getTitleTags(): Set<String> = HtmlTags.headerTags
    override fun getOffset(): Int = depth
    override fun getTagAliases(): Map<String, Array<String>> = HtmlTags.impliedEndTags
    // A page of a book (standalone) titles its first section with its TOC label or <title>; a lone
    // HTML page gives its <title> to the book instead (addTag above).
    override fun shouldSkipText(): Boolean = !standalone

    /**
     * Uses the same ancestor walk as isOpenNode, so a node is attached exactly when some
     * ancestor's alias contains "note".
     */
    override fun attachNode(node: DocumentNode): Boolean = hasNoteAncestor(node)

    /**
     * Starts at the node's parent, so the node's own alias is never tested. Returns false for a
     * root node or when no ancestor alias contains "note"; the substring match is case-sensitive.
     */
    fun hasNoteAncestor(node: DocumentNode): Boolean {
        var current = node.parent
        while (current != null) {
            if (current.alias?.contains("note") == true) return true
            current = current.parent
        }
        return false
    }

    // Reads the attributes of a <meta> tag and stores the recognized metadata in the index.
    fun parseMeta() {
        // Requires parser to be set; the !! throws if it is null.
        val markup = parser!!
        // The attributes are consumed here from the raw source. If the parser had already read
        // past them, there would be nothing left to scan.
        if (!markup.insideTag) throw IllegalStateException("Should be inside tag (attributes)")
        val data = markup.source
        var parsedName: String? = null
        var content: String? = null
        var httpEquiv: String? = null
        var charset: String? = null
        var property: String? = null
        var itemprop: String? = null
        var value: String? = null
        var b: Byte
        // Each pass reads one attribute: skip blanks, stop at '>' or '/', read the name, and read
        // a value only if '=' follows. A name with no '=' is discarded.
        while (true) {
            b = data.readNonBlank()
            if (b == '>'.code.toByte() || b == '/'.code.toByte()) break
            val attrName = CommonUtils.obtainBuilder()
            var previousByte = markup.readTagName(attrName, false)
            // A name followed by whitespace is re-read past the blanks, so name = "x" is handled
            // the same as name="x".
            if (previousByte in 0..32) previousByte = data.readNonBlank()
            if (previousByte != '='.code.toByte()) {
                markup.pendingAttrValue = false
                attrName.release()
                // A bare attribute that runs into '>' or '/' ends the tag. If the byte after it is
                // not also a terminator, skipAttributes consumes the rest before the loop exits.
                if (previousByte == '>'.code.toByte() || previousByte == '/'.code.toByte()) {
                    val secondByte = data.currentByte
                    if (secondByte != '>'.code.toByte() && secondByte != '/'.code.toByte()) markup.skipAttributes('/'.code.toByte())
                    break
                }
            } else {
                // Repeated '=' bytes are skipped. b then holds the first byte of the value, which
                // readAttrValue needs if readValue leaves the value pending.
                data.scanUntilNot('='.code.toByte(), true)
                b = data.readNonBlank()
                markup.pendingAttrValue = true
                val attrValueBytes = readValue()
                // readValue yields null when there is no value, and such attributes are ignored.
                val attrValue = if (attrValueBytes != null) textOf(attrValueBytes) else null
                if (attrValue != null) {
                    if (attrName.equalsString("name")) {
                        parsedName = attrValue
                    } else if (attrName.equalsString("content")) {
                        content = attrValue
                    } else if (attrName.equalsString("property")) {
                        property = attrValue
                    } else if (attrName.equalsString("itemprop")) {
                        itemprop = attrValue
                    } else if (attrName.equalsString("http-equiv")) {
                        httpEquiv = attrValue
                    } else if (attrName.equalsString("charset")) {
                        charset = attrValue
                    } else if (!attrName.equalsString("value")) {
                        // lang or xml:lang turns into the pair name "lang" with that value, but
                        // only while no name and no value have been seen. For example, <meta
                        // lang="fr"> is indexed as a language of "fr". If name="x" comes later, it
                        // overrides the key.
                        if (attrName.equalsString("lang") || attrName.equalsString("xml:lang")) {
                            if (parsedName.isNullOrEmpty() && value.isNullOrEmpty()) {
                                parsedName = "lang"
                                value = attrValue
                            }
                        }
                    } else {
                        // The value attribute is kept as a fallback for content; see the
                        // substitution after the loop.
                        value = attrValue
                    }
                }
                attrName.release()
                // If readValue did not consume the attribute value, readAttrValue skips it,
                // starting from the byte saved in b.
                if (markup.pendingAttrValue) markup.readAttrValue(null, 47, b)
            }
        }
        // <meta http-equiv="Content-Type" content="text/html; charset=utf-8"> gives charset
        // "utf-8". If content lacks "charset=", the result is the empty string, which the next
        // check ignores. The http-equiv match ignores case and is false when httpEquiv is null.
        if (charset == null && content != null && httpEquiv.equals("Content-Type", true)) charset = content.substringAfter("charset=", "")
        // A charset declaration ends processing of this tag; none of its other attributes are
        // indexed.
        if (!charset.isNullOrEmpty()) {
            if (!charsetSeen) {
                val markup = parser!!
                if (markup.strictMode) {
                    val logger = Logger.writer
                    if (logger.isEnabled(400)) {
                        logger.write(this, 400, "Charset declared in HTML: $charset", LogWriter.DEFAULT, LogFormat.DEFAULT)
                    }
                }
                val charsetFromCharset = CommonUtils.toCharset(charset)
                // The resolved charset, which may be null, is written to the source options. Only
                // a non-null result marks charsetSeen.
                markup.source.getOptions().setCharset(charsetFromCharset)
                if (charsetFromCharset != null) charsetSeen = true
            } else {
                Logger.warn(this, "Charset declared in HTML more than once: $charset")
            }
            return
        }
        // In standalone mode only the charset handling above applies, and all other meta data
        // stays out of the index.
        if (standalone) return
        // The key is chosen in priority order: name, then property, then itemprop, then
        // http-equiv. For example, <meta property="og:title" content="X"> has no name, so its key
        // is og:title.
        if (parsedName == null) parsedName = property
        if (parsedName == null) parsedName = itemprop
        if (parsedName != null) httpEquiv = parsedName
        httpEquiv = httpEquiv?.trim()
        // When content is missing, the value attribute stands in for it.
        if (content == null) content = value
        val text = content?.trim()
        // Both the trimmed text and the key must be non-empty. The key is lowercased with the
        // default locale before matching.
        if (!text.isNullOrEmpty() && !httpEquiv.isNullOrEmpty()) {
            val name = httpEquiv.lowercase(Locale.getDefault())
            // The branches are tested in order, and only the first match applies. For example,
            // "classification" appears both in the keyword set and in the ignored prefixes, but
            // the keyword branch wins. "content" reaches the description branch before the
            // "content" prefix is checked.
            if (name in setOf(
                    "og:title",
                    "twitter:title",
                    "title",
                    "hdl",
                    "dc.title",
                    "dc:title",
                    "cs:title",
                    "relap-title",
                    "weibo:article:title",
                    "weibo:webpage:title",
                    "sailthru.title",
                    "article:title"
                )
            ) {
                index.addTag(text, 0)
                // Each title key adds a tag, but pageTitle takes only the first one while it is
                // empty.
                if (pageTitle.isNullOrEmpty()) pageTitle = text
            } else if (name == "hdl_p" || itemprop.equals("alternativeHeadline", true)) {
                // An itemprop of alternativeHeadline (any case) lands here whatever the key, as
                // long as no title branch matched first.
                index.addTag(text, 2)
            } else if (name == "z:filename") {
                index.addTag(text, 4)
            } else if (name in setOf(
                    "inlanguage",
                    "lang",
                    "language",
                    "og:locale",
                    "og:locale:alternate",
                    "content-language",
                    "dc.language",
                    "dc:language",
                    "dcterms.language",
                    "shareaholic:language"
                )
            ) {
                // Languages are appended only while the index has none, so the first declaration
                // wins; the language list is then refreshed from index.languageList.
                val language = index.languageOrNull()
                if (language.isNullOrEmpty()) {
                    index.language = index.appendValue(text, index.language)
                    index.updateLanguages(index.languageList)
                }
            } else if (name in arrayOf(
                    "og:description",
                    "twitter:description",
                    "description",
                    "lp",
                    "abstract",
                    "content",
                    "relap-description",
                    "dc.description",
                    "dc:description",
                    "dcterms.abstract",
                    "weibo:article:description",
                    "weibo:webpage:description",
                    "sailthru.description",
                    "article:description"
                )
            ) {
                index.setAnnotation(text)
            } else if (name in setOf(
                    "keywords",
                    "news_keywords",
                    "des",
                    "dc.keywords",
                    "dc:keywords",
                    "classification",
                    "tags",
                    "sailthru.tags",
                    "sailthru.verticals",
                    "shareaholic:keywords"
                )
            ) {
                index.addKeywords(text)
            } else if (name in setOf(
                    "og:url",
                    "twitter:url",
                    "canonicalurl",
                    "shareaholic:url"
                )
            ) {
                // Every social URL is added, with no duplicate check here. The <link> canonical,
                // permalink and shortlink forms add to the same list.
                index.canonicalUrls.add(text)
                Logger.debug("HtmlIndexingHandler", "social canonical url ($httpEquiv): $text")
            } else if (name in arrayOf(
                    "thumbnail",
                    "thumbnailurl",
                    "xlarge",
                    "og:image",
                    "og:image:url",
                    "og:image:secure_url",
                    "twitter:image",
                    "twitter:image:src",
                    "image",
                    "thumbnail_150",
                    "relap-image",
                    "sailthru.image.full",
                    "sailthru.image.thumb",
                    "sailthru.image",
                    "shareaholic:image",
                    "article:image"
                )
            ) {
                // Only the first image found becomes the cover; later image keys, and later
                // image_src links, are ignored.
                if (index.coverPages.isEmpty()) index.coverPages.add(text)
            } else if (name in setOf(
                    "identifier", "id", "articleid", "article.id", "contentid",
                    "cxenseparse:recs:articleid", "dc.identifier", "dcsext.contentid"
                )
            ) {
                val docId = index.docId
                // The first non-empty identifier is kept, and later identifier keys are skipped.
                if (docId.isNullOrEmpty()) index.docId = index.appendValue(text, index.docId)
            } else if (name in setOf(
                    "author", "cs:author", "blogger_name", "sailthru.author",
                    "og:article:author", "shareaholic:article_author_name",
                    "article:author_name", "article:author"
                )
            ) {
                // The author text is parsed into records that are collected into index.titles.
                EntryRecord.parse(text).collectInto(index.titles)
            } else if (name in arrayOf(
                    "genre",
                    "cg", "scg", "pt", "pst", "tom", "tone",
                    "og:type",
                    "article:tag",
                    "dc.subject", "dc.type", "dc:subject", "dc:type",
                    "article.section", "articlesection",
                    "article-content-type", "article.content_group",
                    "category",
                    "cxenseparse:gca-categories", "section"
                )
            ) {
                index.addGenre(text)
            } else if (name in arrayOf(
                    "cre", "edt", "og:site_name",
                    "apple-mobile-web-app-title",
                    "dc.creator", "dc.publisher", "dc:creator", "dc:publisher",
                    "creator", "producer", "company", "dc.source",
                    "shareaholic:site_name", "twitter:domain",
                    "publisher", "article:publisher", "article:site_name"
                )
            ) {
                // The publisher stands where the FB2 and EPUB publishers do (identifier); the
                // field named publisher holds the generator (below).
                index.identifier = index.appendValue(text, index.identifier)
            } else if (name in arrayOf(
                    "pdate", "dat", "date",
                    "utime", "ptime",
                    "datemodified", "datepublished", "displaydate",
                    "dc.date", "dc:date",
                    "creationdate", "moddate", "sourcemodified",
                    "xap:metadatadate", "created",
                    "cxenseparse:recs:publishtime", "data_publicacao",
                    "datecreated", "dc.date.created", "dc.date.issued",
                    "dc.date.modified", "dcterms.created", "dcterms.date",
                    "og:updated_time",
                    "sailthru.date",
                    "shareaholic:article_published_time",
                    "shareaholic:article_modified_time",
                    "article:published_time", "article:modified_time",
                    "last-modified"
                )
            ) {
                // Only the first date of any listed kind is kept, wrapped as a Contributor with no
                // second field.
                if (index.pubDate == null) index.pubDate = Contributor(text, null)
            } else if (name in setOf("generator", "progid", "xap:creatortool")) {
                index.generator = index.appendValue(text, index.generator)
            } else if (name in setOf("copyright", "dc.rights.owner")) {
                index.copyright = index.appendValue(text, index.copyright)
            } else if (!(
                        name.startsWith("twitter:") ||
                                name.startsWith("fb:") ||
                                name.startsWith("al:") ||
                                name.startsWith("cs:") ||
                                name.startsWith("og:") ||
                                name.startsWith("article:") ||
                                name.startsWith("apple-") ||
                                name.startsWith("mobile-") ||
                                name.startsWith("msapplication") ||
                                name.startsWith("csrf") ||
                                name.startsWith("application") ||
                                name.startsWith("wt.") ||
                                name.startsWith("content") ||
                                name.startsWith("ad-") ||
                                name.startsWith("adriver") ||
                                name.startsWith("advert") ||
                                name.startsWith("banner") ||
                                name.startsWith("allow-") ||
                                name.startsWith("aol-") ||
                                name.startsWith("asset") ||
                                name.startsWith("bam:") ||
                                name.startsWith("bitly") ||
                                name.startsWith("blogger") ||
                                name.startsWith("cache") ||
                                name.startsWith("classification") ||
                                name.startsWith("cnw_") ||
                                name.startsWith("cps_") ||
                                name.startsWith("cxense") ||
                                name.startsWith("x-") ||
                                name.startsWith("dfp-") ||
                                name.startsWith("google") ||
                                name.startsWith("tbi-") ||
                                name.startsWith("theme-") ||
                                name.startsWith("ig-") ||
                                name.endsWith("height") ||
                                name.endsWith("width") ||
                                name.endsWith("dcterms.") ||
                                name.startsWith("sailthru.") ||
                                name.startsWith("shareaholic:") ||
                                name.startsWith("video:") ||
                                name.startsWith("dcsext.") ||
                                name.startsWith("filament:") ||
                                name.startsWith("gwa_") ||
                                name.startsWith("lnkd-") ||
                                name.startsWith("ob_") ||
                                name.contains("verification") ||
                                name.contains("verify") ||
                                name.contains("analytic") ||
                                name.contains("tracking") ||
                                name in arrayOf(
                                    "byl", "viewport", "user-scaleable", "yamm",
                                    "x-ua-compatible", "swift-page-name", "skype_toolbar",
                                    "format-detection", "robots", "resourceloaderdynamicstyles",
                                    "msvalidate.01", "cocoaversion", "linkedin:owner",
                                    "audience", "blitz", "brand",
                                    "cleartype",
                                    "contact", "custom-fonts", "vk:app_id", "referrer",
                                    "referer", "parsely-page", "sourceapp", "applicationname",
                                    "usageterms", "foundation-build-id", "channels",
                                    "col",
                                    "slug", "sectionfront_jsonp", "dc.format", "pdf:trapped",
                                    "trapped", "distribution", "dtnoticia", "handheldfriendly",
                                    "pragma", "expires", "email", "imagetoolbar", "medium",
                                    "refresh", "revisit-after", "revisit",
                                    "dynamic-stylesheet",
                                    "mobileoptimized", "rating", "resource-type", "assets_host",
                                    "fragment", "mainentityofpage", "wp-parsely_version",
                                    "document-state", "gmapkey", "expirydate", "y_key",
                                    "environment", "mssmarttagspreventparsing", "account-url", "mbl"
                                )
                        )
            ) {
                // A key that matches no branch and no ignored prefix, suffix or name is kept as a
                // raw pair. The pair uses the original-case trimmed key, not the lowercased one.
                index.metaTags.add(androidx.core.util.Pair(httpEquiv, text))

                // The same unhandled pair is also reported as an analytics event.
                AnalyticsTracker.trackEvent("System", "Unhandled <meta>", "$httpEquiv=\"$text\"")
            }
        }
    }

    /**
     * Handles every opening tag. The when picks a canonical name and the flags (heading, major
     * heading, block, skip markup). Some tags are dealt with completely and return early. The
     * shared tail then records the id anchor, decides whether to close or open a section, and
     * pushes the element unless skipMarkup is set.
     */
    override fun onStartTag(name: ByteBuilder) {
        // The tag's source position. It is used for anchors and section boundaries, and for block
        // elements it is replaced by markPosition before the push.
        var start = position
        // Captured before any section changes. The heading logic below runs only when the parser
        // was not already capturing.
        val hasParseContext = capturing
        // A snapshot of inHead. The <head> branch sets it true within this same call so the tail
        // treats <head> as head content.
        var inHeadAtStart = inHead
        // Whether the tail reads an id attribute as an anchor. It is off inside the head and for
        // tags whose branch has already consumed the attributes (a, link, base, head-level meta).
        var shouldParseAuthor = !inHeadAtStart
        val name1: String
        var isHeading = false
        var majorHeading = true
        var isBlock = true
        var skipMarkup = false
        when {
            // <p> is matched by a single character.
            name.equalsChar('p') -> name1 = "p"

            name.equalsString("div") -> name1 = "div"

            name.equalsString("img") -> {
                // An image is counted as a node and treated as inline, and is never pushed as an
                // element.
                adjustNodeCount(10)
                name1 = "img"
                isBlock = false
                skipMarkup = true
            }

            name.equalsString("svg") -> {
                // <svg> is counted like an image, but it stays a block and is pushed normally.
                adjustNodeCount(10)
                name1 = "svg"
            }

            name.equalsString("h1") ||
                    name.equalsString("h2") ||
                    name.equalsString("h3") ||
                    name.equalsString("h4") ||
                    name.equalsString("h5") ||
                    name.equalsString("h6") -> {
                isHeading = true
                name1 = when {
                    name.equalsString("h1") -> "h1"
                    name.equalsString("h2") -> "h2"
                    name.equalsString("h3") -> "h3"
                    name.equalsString("h4") -> "h4"
                    name.equalsString("h5") -> "h5"
                    else -> "h6"
                }
                // h4 to h6 are minor headings
                majorHeading = name1 == "h1" || name1 == "h2" || name1 == "h3"
            }

            name.equalsString("a") -> {
                val markup = parser!!
                // The <a> attributes are consumed here, so the tail must not read id again;
                // shouldParseAuthor is cleared below.
                if (!markup.insideTag) throw IllegalStateException("Should be inside tag (attributes)")
                val data = markup.source
                while (true) {
                    val b = data.readNonBlank()
                    if (b == '>'.code.toByte() || b == '/'.code.toByte()) break
                    val attributeName = CommonUtils.obtainBuilder()
                    var previousByte = markup.readTagName(attributeName, false)
                    if (previousByte in 0..32) {
                        previousByte = data.readNonBlank()
                    }
                    if (previousByte != '='.code.toByte()) {
                        markup.pendingAttrValue = false
                        attributeName.release()
                        if (previousByte == '>'.code.toByte() || previousByte == '/'.code.toByte()) {
                            val secondByte = data.currentByte
                            if (secondByte != '>'.code.toByte() && secondByte != '/'.code.toByte()) {
                                markup.skipAttributes('/'.code.toByte())
                            }
                            break
                        }
                    } else {
                        data.scanUntilNot('='.code.toByte(), true)
                        val value = data.readNonBlank()
                        markup.pendingAttrValue = true
                        if (attributeName.equalsString("id") || attributeName.equalsString("name")) {
                            // Both id and name become anchors at the tag's start position.
                            val parsedValue = textOf(readValue())
                            parsedValue?.let {
                                addAnchor(it, start)
                            }
                        } else if (attributeName.equalsString("href")) {
                            val pendingValue = readValue()
                            if (pendingValue != null) {
                                try {
                                    // local links ("#...") are recorded as citation references
                                    if (!pendingValue.isEmpty()
                                        && pendingValue.byteAt(0) == '#'.code.toByte()
                                        && pendingValue.length > 1
                                    ) {
                                        // A fragment link such as href="#x" records an anchor
                                        // named cite_ref~ followed by the sliced text after the
                                        // '#'. A lone "#" is skipped by the length check.
                                        val href = sliceText(pendingValue, 1, pendingValue.length - 1)
                                        if (href.isNotEmpty()) {
                                            addAnchor("cite_ref~$href", start)
                                        }
                                    }
                                } finally {
                                    // The pooled value is released even if recording the anchor
                                    // throws.
                                    pendingValue.release()
                                }
                            }
                        }
                        attributeName.release()
                        if (markup.pendingAttrValue) {
                            markup.readAttrValue(null, 47, value)
                        }
                    }
                }
                name1 = "a"
                shouldParseAuthor = false
                isBlock = false
            }

            name.equalsString("table") -> {
                // A table closes the pending section, is counted as nodes, and has its whole
                // content skipped, so no table text is indexed.
                maybeCloseSection(start)
                adjustNodeCount(15)
                CommonUtils.skipTagWithContent(this)
                return
            }

            name.equalsString("title") -> {
                if (inHeadAtStart) {
                    // The head <title> is read in full here. It is added as a tag only outside
                    // standalone mode, but it always fills pageTitle when that is still empty.
                    val moveToHeadTitleLevel = textOf(CommonUtils.getContent(this))
                    if (moveToHeadTitleLevel != null) {
                        if (!standalone) {
                            index.addTag(moveToHeadTitleLevel, 3)
                        }
                        if (pageTitle.isNullOrEmpty()) {
                            pageTitle = moveToHeadTitleLevel
                        }
                    }
                    // A head title pushes no element and opens no section.
                    return
                }
                // A <title> outside the head is handled as a major heading.
                isHeading = true
                name1 = "title"
            }

            name.equalsString("head") -> {
                name1 = "head"
                val lastSection = top
                // Only a top-level <head> switches to head mode; any other head is pushed like an
                // ordinary block.
                if (lastSection == null || lastSection.name == "html") {
                    inHead = true
                    // Output is disabled and the current section is closed, so head text never
                    // lands in a section.
                    setOutputEnabled(false)
                    closeSection()
                    shouldParseAuthor = false
                    inHeadAtStart = true
                }
            }

            name.equalsString("meta") -> {
                // Meta outside the head is not parsed, but it is still skipped as inline, unpushed
                // markup.
                if (inHeadAtStart) {
                    parseMeta()
                    shouldParseAuthor = false
                }
                name1 = "meta"
                isBlock = false
                skipMarkup = true
            }

            name.equalsString("link") -> {
                // Links are parsed only in the head and only outside standalone mode; otherwise
                // they are just skipped as inline markup.
                if (inHeadAtStart && !standalone) {
                    val markup = parser!!
                    if (!markup.insideTag) throw IllegalStateException("Should be inside tag (attributes)")
                    val data = markup.source
                    var parsedRel: String? = null
                    var parsedHref: String? = null
                    while (true) {
                        val b = data.readNonBlank()
                        if (b == '>'.code.toByte() || b == '/'.code.toByte()) break
                        val attributeName = CommonUtils.obtainBuilder()
                        var previousByte = markup.readTagName(attributeName, false)
                        if (previousByte in 0..32) previousByte = data.readNonBlank()
                        if (previousByte == '='.code.toByte()) {
                            data.scanUntilNot('='.code.toByte(), true)
                            val b3 = data.readNonBlank()
                            markup.pendingAttrValue = true
                            val value = readValue()
                            var attrValue: String? = null
                            if (value != null) {
                                attrValue = textOf(value)
                            }
                            if (attrValue != null) {
                                if (attributeName.equalsString("rel")) {
                                    parsedRel = attrValue
                                } else if (attributeName.equalsString("href")) {
                                    parsedHref = attrValue
                                }
                            }
                            attributeName.release()
                            if (markup.pendingAttrValue) {
                                markup.readAttrValue(null, 47, b3)
                            }
                        } else {
                            markup.pendingAttrValue = false
                            attributeName.release()
                            if (previousByte == '>'.code.toByte() || previousByte == '/'.code.toByte()) {
                                val secondByte = data.currentByte
                                if (secondByte != '>'.code.toByte() && secondByte != '/'.code.toByte()) {
                                    markup.skipAttributes('/'.code.toByte())
                                }
                                break
                            }
                        }
                    }
                    val spec = parsedRel?.trim()
                    val url = parsedHref?.trim()
                    // Both rel and href must be present and non-blank. rel is lowercased as a
                    // whole string, so "Canonical" matches, but a space-separated list such as
                    // "canonical nofollow" falls through to the else branch.
                    if (!url.isNullOrEmpty() && spec != null && !spec.isBlank()) {
                        val rel = spec.lowercase(Locale.getDefault())
                        when (rel) {
                            "canonical", "permalink" -> {
                                index.canonicalUrls.add(url)
                                Logger.debug("HtmlIndexingHandler", "canonical url: $url")
                            }

                            "shortlink", "shorturl" -> {
                                index.canonicalUrls.add(url)
                                Logger.debug("HtmlIndexingHandler", "short canonical url: $url")
                            }

                            in setOf("image_src", "image-src", "img_src", "img-src") -> {
                                if (index.coverPages.isEmpty()) {
                                    index.coverPages.add(url)
                                }
                            }

                            "copyright" -> {
                                index.setRightsLink(index.resolveUri(url))
                            }

                            else -> {
                                var isKnownRelType: Boolean
                                // Known rel values (icons, stylesheets, prefetch hints, navigation
                                // and the like) are ignored silently. Any other value is reported
                                // once as an unhandled link.
                                if (rel.startsWith("apple-touch-") ||
                                    rel.startsWith("http:") ||
                                    rel.startsWith("https:") ||
                                    rel.startsWith("openid.") ||
                                    rel.startsWith("schema.") ||
                                    rel.startsWith("service.") ||
                                    rel.startsWith("file-") ||
                                    rel.startsWith("edit-") ||
                                    rel.startsWith("cnw_") ||
                                    rel.startsWith("stylesheet") ||
                                    rel.startsWith("syndication") ||
                                    rel in arrayOf(
                                        "stylesheet", "alternate", "alternate nofollow",
                                        "alternate stylesheet", "amphtml", "shortcut icon",
                                        "icon shortcut", "shortcut", "icon", "mask-icon",
                                        "fluid-icon", "previewimage", "manifest", "wlwmanifest",
                                        "metadata", "meta", "original-source",
                                        "chrome-webstore-item", "logo", "author", "publisher",
                                        "pingback", "profile", "colorschememapping", "contents",
                                        "themedata", "yandex-tableau-widget", "search", "edit",
                                        "edituri", "help", "related", "home", "index",
                                        "prev", "next", "me", "start", "end", "up", "top"
                                    ) ||
                                    rel.contains("preconnect") ||
                                    rel.contains("prefetch") ||
                                    rel.contains("preload") ||
                                    rel.contains("respond")
                                ) {
                                    isKnownRelType = true
                                } else {
                                    isKnownRelType = false
                                }
                                if (!isKnownRelType) {
                                    AnalyticsTracker.trackEvent("System", "Unhandled <link>", "$spec=\"$url\"")
                                }
                            }
                        }
                    }
                    shouldParseAuthor = false
                }
                name1 = "link"
                isBlock = false
                skipMarkup = true
            }

            name.equalsString("base") -> {
                // <base> is honoured outside standalone mode, where it replaces the base set at
                // construction. In standalone mode it is only logged.
                val href = textOf(readAttribute("href"))
                if (href != null) {
                    if (!standalone) {
                        index.setBaseUri(href)
                    } else {
                        Logger.notice(this, "<base href=\"$href\"> in non standalone html")
                    }
                }
                name1 = "base"
                shouldParseAuthor = false
                isBlock = false
                skipMarkup = true
            }

            name.equalsString("html") -> {
                // Only the outermost <html> is read for its language, and it pushes no element. en
                // and eng (any case) are not recorded, so lang="de" is appended while lang="EN" is
                // not.
                if (top == null) {
                    val language = textOf(readAttribute(":lang"))
                    if (language != null && !arrayOf(
                            "en",
                            "eng"
                        ).contains(language.lowercase(Locale.US))
                    ) {
                        index.language = index.appendValue(language, index.language)
                        index.updateLanguages(index.languageList)
                    }
                    flush()
                    return
                }
                // An <html> found while a section is already open is pushed like any other tag.
                name1 = "html"
            }

            name.equalsString("style") ||
                    name.equalsString("script") ||
                    name.equalsString("noscript") ||
                    name.equalsString("noframes") ||
                    name.equalsString("noembed") ||
                    name.equalsString("select") ||
                    name.equalsString("form") ||
                    name.equalsString("menu") ||
                    name.equalsString("dialog") ||
                    name.equalsString("template") -> {
                // Non-content elements are skipped along with everything inside them, and no
                // section boundary is made.
                CommonUtils.skipTagWithContent(this)
                return
            }

            name.equalsString("object") ||
                    name.equalsString("applet") ||
                    name.equalsString("canvas") ||
                    name.equalsString("audio") ||
                    name.equalsString("video") -> {
                // Embedded media first closes the pending section, is then counted as nodes, and
                // is skipped with its content.
                maybeCloseSection(start)
                adjustNodeCount(10)
                CommonUtils.skipTagWithContent(this)
                return
            }

            else -> {
                val tagName = name.toString()
                // The lookup tries the exact spelling, then the lowercase one, and an unknown tag
                // keeps its lowercase name; for example, an unmapped <SPAN> becomes "span".
                // Formatting elements are inline, and blankTags are not pushed.
                var mappedName = HtmlTags.knownTags[tagName]
                if (mappedName == null) {
                    // fall back to the lower-case spelling and its mapping
                    val lowerTagName = tagName.lowercase(Locale.ROOT)
                    mappedName = HtmlTags.knownTags[lowerTagName]
                    if (mappedName == null) {
                        mappedName = lowerTagName
                    }
                }
                name1 = mappedName
                isBlock = !HtmlTags.formattingElements.contains(name1)
                skipMarkup = HtmlTags.blankTags.contains(name1)
            }
        }
        val id: String?
        if (shouldParseAuthor) {
            // Every id read here becomes an anchor at the tag's start, whether or not a section
            // starts.
            id = textOf(readAttribute("id"))
            if (id != null) {
                addAnchor(id, start)
            }
        } else {
            id = null
        }
        // An id listed in the TOC anchors marks a section start.
        var startsSection = id != null && tocAnchors[id] != null
        if (isHeading && !hasParseContext) {
            // A major heading clears pendingFlush when no depth-0 section exists. A minor heading
            // closes the open section only when a flush is pending.
            if (majorHeading) {
                if (!hasDepth(0)) {
                    pendingFlush = false
                }
            } else if (pendingFlush) {
                setSectionOpen(false)
            }
        }
        if (isBlock) {
            // Every block element also sets startsSection, so the sectioning branch below is
            // reached only by inline tags whose id is not a TOC anchor.
            startsSection = true
        }
        if (startsSection) {
            maybeCloseSection(start)
        } else if (!skipMarkup && HtmlTags.sectioningTags.contains(name1)) {
            // That branch starts a named section, flushes, and returns without pushing the
            // element.
            startSection(name1, id, null)
            flush()
            return
        }
        // When the stack is not balanced, the element is still handled for sections but is not
        // pushed.
        if (!skipMarkup && shouldParseAuthor && !isBalanced()) {
            skipMarkup = true
        }
        // Open elements that this tag implicitly ends are popped first, and then the section
        // boundary is handled.
        popMatching(name, name1, isBlock)
        handleSectionBoundary(isHeading, isBlock, start, hasParseContext, false)
        if (!skipMarkup && HtmlTags.scopeTags.contains(name1)) {
            // The content of scope tags is skipped before the element itself is pushed below.
            CommonUtils.skipTagWithContent(this)
        }
        // Outside the head, a section is created if none is current, so body content always has
        // one.
        if (!inHeadAtStart && currentNode == null) {
            startSection(null, id, null)
        }
        if (!inHeadAtStart) {
            // The subsection gets the tag name as its label only when this tag started a section.
            openSubsection(start, if (startsSection) name1 else null)
            if (isBlock) {
                start = markPosition(true)
            }
        }
        if (!skipMarkup) {
            // Block elements are pushed with the marked position and inline ones with the flag set
            // for inline.
            pushElement(start, name1, name1, isBlock, !isBlock, null)
        }
    }

    /**
     * Outside the head, this makes sure at least one section exists and opens a subsection at the
     * current position before the base class closes the element. Inside the head, it only
     * delegates.
     */
    override fun endElement(i: Int) {
        if (!inHead) {
            if (currentNode == null) startSectionAtEnd(null) // ensure that we create at least one section
            openSubsection(position, null)
        }
        super.endElement(i)
    }

    override fun closeTag(name: ByteBuilder) {
        var defaultTitle = true
        var name1 = "head"
        // </head> ends head mode and re-enables output. name1 stays "head" so the sectioning check
        // below sees that name.
        if (name.equalsString("head")) {
            inHead = false
            setOutputEnabled(true)
            defaultTitle = true
        } else {
            name1 = name.toString().lowercase(Locale.ROOT)
            // Every other name is lowercased, and defaultTitle is true unless the tag is a
            // formatting element; for example, </b> would not flush, while </div> would.
            defaultTitle = !HtmlTags.formattingElements.contains(name1)
        }
        if (HtmlTags.sectioningTags.contains(name1)) {
            // Closing a sectioning tag closes the matching named section; the extra flag is true
            // only for </body>.
            closeNamedTag(name1, name1 == "body")
        }
        popNamed(name, defaultTitle)
        // Closing a block flushes pending text before the section is flushed.
        if (defaultTitle) flush()
        flushSection(defaultTitle, true)
    }

    /**
     * Nodes under an ancestor whose tag contains "note" are preserved, using the same test as
     * attachNode.
     */
    override fun isOpenNode(node: DocumentNode): Boolean = hasNoteAncestor(node)
}
