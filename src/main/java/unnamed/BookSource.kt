/*
 * Parses a book into a BookInfo index, then serves its sections, link targets and images on
 * demand. parseBook either reads a cached index from AppRegistry.commonCache or builds one with
 * the subclass's loadIndex, and writes a fresh one back to the cache. It then sizes the section
 * and bitmap LRU caches from available memory and marks the source ready. After that, sections are
 * built lazily by createSection and found by TOC index or numeric position through binary and
 * interpolation searches, with sectionCache guarded by lock. Hrefs become Resolution objects
 * through anchors, paths or remote URLs, and images are decoded once under the instance monitor
 * and kept in bitmapCache. parseBook has to finish first, because index, accessor and both caches
 * are lateinit until it does.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import java.io.FileNotFoundException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLException

/**
 * Abstract base for a book's content. Subclasses supply loadIndex and createSection. The web flag
 * makes resolveUri go through the index and sets a referrer on image requests, and strictSections
 * picks the priority of the file-name tag. Iteration yields sections in TOC order.
 */
abstract class BookSource(val bookFormat: Format, val lenient: Boolean = false, val web: Boolean = false,
                          val strictSections: Boolean = true) : Iterable<Section> {
    /**
     * Set to true only at the end of a successful parseBook, together with index. encoding checks
     * it so that it never reads the lateinit index too early.
     */
    var indexLoaded = false
    /**
     * Set as the very last step of parseBook, after both caches exist. clear relies on it because
     * sectionCache and bitmapCache are lateinit until then.
     */
    var ready = false
    /**
     * Assigned at the start of parseBook. It may be replaced by the content wrapper's accessor
     * when loadIndex leaves the wrapper exposing a different one.
     */
    lateinit var accessor: SizeProvider
    lateinit var index: BookInfo

    /**
     * When non-null, these arrays override the index's node arrays. parseBook sets them to
     * index.flatNodes and index.serviceNodes, which are the same arrays the getters fall back to.
     */
    var customTocNodes: Array<DocumentNode>? = null
    var customFlatNodes: Array<DocumentNode>? = null

    /**
     * Last loaded [Section] cached in memory.
     */
    var currentSection: Section? = null
    /**
     * Cache of recently loaded [Section] objects.
     */
    lateinit var sectionCache: LruCache2<Int, Section>
    /**
     * Keyed by an image-context resource id or by a remote URL's plainAuthority. Entries are
     * weighed by CommonUtils.allocationBytes in loadBitmap.
     */
    lateinit var bitmapCache: LruCache2<String, Bitmap>

    /**
     * The EmptyResolver singleton marks "no image context" and is always compared by identity (!==
     * / ===), never by equals.
     */
    var imageContext: ResourceResolver = ResourceResolver.EmptyResolver.INSTANCE

    /**
     * Bounds of the visible TOC nodes, copied from the index by parseBook. They stay -1 until
     * then. findNodeIndex and findAdjacentSection search only within them.
     */
    var firstIndex = -1
    var lastIndex = -1
    /**
     * Node id of currentSection, updated together with it under lock. getCachedSection can answer
     * from currentSection without touching the LRU cache when the ids match.
     */
    var currentIndex = -1

    /**
     * Synchronization object for the section cache and the current section.
     */
    val lock = Any()

    /**
     * Reads index.citeRefs on every access, so it requires the index to be loaded.
     */
    val anchors: Map<String, AnchorRef>
        get() = index.citeRefs

    /**
     * Falls back to ParserSettings.DEFAULT before parseBook completes, because touching the
     * uninitialized lateinit index would throw.
     */
    val encoding: ParserSettings
        get() = if (indexLoaded) index.info else ParserSettings.DEFAULT

    /**
     * The ready guard is needed because both caches are created only near the end of parseBook.
     * Before that, or after a parseBook that rejected the index, this call does nothing.
     */
    fun clear() {
        if (!ready) return
        sectionCache.trimToSize(-1)
        bitmapCache.trimToSize(-1)
    }

    /**
     * Used by findByPath as a directory prefix when looking up anchors.
     */
    val basePath: String?
        get() = index.bookId

//*******************************************************************************************************************
// Basic structure
//*******************************************************************************************************************

    /**
     * Returns TOC nodes of this book source: the custom ones if set, otherwise those of the index.
     */
    fun getTocNodes(): Array<DocumentNode> = customTocNodes ?: index.flatNodes

    /**
     * findFlatSectionIndex binary-searches this array, so it must be sorted ascending by number.
     */
    fun getFlatNodes(): Array<DocumentNode> = customFlatNodes ?: index.serviceNodes

    /**
     * Returns an iterator which returns sections of book from this book source. Each next [Section] is loaded only
     * when it is requested.
     *
     * @return an iterator instance.
     */
    override fun iterator(): Iterator<Section> = BookIterator(this)

    /**
     * BookSource iterator interface implementation.
     */
    class BookIterator(val source: BookSource) : Iterator<Section> {
        // Counts from TOC index 0 rather than firstIndex. next fails with
        // UnsupportedOperationException if it reaches an invisible node, since getCachedSection
        // rejects those.
        var position = 0
        val size: Int

        // The size is captured once, so later changes to customTocNodes do not affect an iterator
        // that already exists.
        init {
            this.size = source.getTocNodes().size
        }

        override fun hasNext(): Boolean {
            return position < size
        }

        // Passes cache=false. A section already cached or current is returned as is, but a newly
        // built one is neither stored in sectionCache nor made current.
        override fun next(): Section {
            return source.loadSection(position++, false)
        }
    }

    /**
     * Checks an entry for cache and returns cached section immediately, or null if not present.
     *
     * @param nodeId  an entry ID to load the section for.
     * @return a cached [Section] instance or null.
     */
    fun getCachedSection(nodeId: Int): Section? {
        // The invisibility check runs before taking the lock. An out-of-range nodeId fails here
        // with an array index exception.
        if (getTocNodes()[nodeId].invisible) throw UnsupportedOperationException("Can't load invisible node")
        synchronized(lock) {
            // The !! relies on currentSection and currentIndex always being set together under
            // this lock, which happens in loadSection and just below.
            if (nodeId == currentIndex) return currentSection!!
            val section = sectionCache.get(nodeId)
            if (section != null) {
                // A cache hit also becomes the current section, so a repeated request for the same
                // id takes the fast path above.
                currentSection = section
                currentIndex = nodeId
                val logger = AppLog.logger
                if (logger.isLoggable(400)) {
                    logger.log("BookSource", 400, "LruCache hit for section #$nodeId", Logger.NO_THROWABLE,
                        LogContext.DEFAULT)
                }
            }
            return section
        }
    }

    /**
     * Binary-searches the flat nodes for the one whose number equals [startHref].
     *
     * @param startHref a number of the entry to find.
     * @return index of the found node, or the inverted insertion point if there is none.
     */
    fun findFlatSectionIndex(startHref: Int): Int {
        // Standard binary search on node numbers. With numbers [0, 120, 480], startHref 120
        // returns 1. For startHref 200, low ends at 2 and the result is -3.
        val nodes = getFlatNodes()
        var low = 0
        var high = nodes.size - 1
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows Int.
            val middle = (low + high) ushr 1
            val comparison = nodes[middle].number.compareTo(startHref)
            if (comparison < 0) {
                low = middle + 1
                continue
            }
            // comparison is exactly 0 at this point, because negative results were handled above.
            if (comparison <= 0) return middle
            high = middle - 1
        }
        // Encoding a miss as -(insertionPoint + 1) keeps every miss negative, including insertion
        // point 0, which becomes -1.
        return -(low + 1)
    }

    /**
     * The offset is undone by findAdjacentSection's own step. For example, startHref 7 with
     * prev=true becomes 8, and the search then starts at node 7. So the node at startHref itself
     * is included in the search.
     */
    fun getNeighbor(startHref: Int, prev: Boolean) = findAdjacentSection(startHref + (if (prev) 1 else -1), prev)

    /**
     * An exact match on a flat node builds a fresh section from that node; it is not stored in
     * sectionCache or made current. Any other number is mapped to its TOC node and loaded with
     * caching.
     */
    fun getSection(startNumber: Int): Section {
        val flatNodeIndex = findFlatSectionIndex(startNumber)
        if (flatNodeIndex >= 0) {
            val flatNode = getFlatNodes()[flatNodeIndex]
            // Reserves 1.75 times the node's total in sectionCache before building. For example, a
            // total of 1000 reserves 1750.
            sectionCache.reserve((flatNode.total * 1.75).toInt())
            return createSection(flatNode)
        }
        return loadSection(findNodeIndex(startNumber), true)
    }

    /**
     * Searches an entry of TOC that contains given ID as its cross-reference.
     *
     * @param startNumber an identifier of entry which section to find.
     * @return requested entry's index.
     */
    fun findNodeIndex(startNumber: Int): Int {
        // Maps a position to the TOC node whose range [number, number + total) holds it. It uses
        // interpolation search between firstIndex and lastIndex. Any position at or past the last
        // visible node's number returns lastIndex without a range check.
        val nodes = getTocNodes()
        var fromIndex = firstIndex
        var toIndex = lastIndex
        var toKey = nodes[toIndex].number
        if (startNumber < toKey) {
            val fromNode = nodes[fromIndex]
            var fromKey = fromNode.number
            // Fast path for positions inside the first visible node.
            if (startNumber < fromKey + fromNode.total) return fromIndex

            // search section to load by interpolation
            while (true) {
                val keyDiff = startNumber - fromKey
                // Linear guess between the bounds. For example, with fromKey 0 at index 0, toKey
                // 1000 at index 10 and startNumber 250, the guess is 250 * 10 / 1000 + 0 = 2.5,
                // which truncates to index 2.
                val guessIndex = (keyDiff.toFloat() * (toIndex - fromIndex) / (toKey - fromKey) + fromIndex).toInt()
                val guessNode = nodes[guessIndex]
                val guessKey = guessNode.number
                if (startNumber >= guessKey) {
                    // The position lies past the guessed node's end, so the lower bound moves just
                    // after it.
                    if (guessKey + guessNode.total <= startNumber) {
                        fromIndex = guessIndex + 1
                        // check again if section is right after key
                        val nextNode = nodes[fromIndex]
                        fromKey = nextNode.number
                        // Returns early when the node right after the guess already contains the
                        // position.
                        if (startNumber < nextNode.total + fromKey) return fromIndex
                        continue
                    }
                    // this is the expected section
                    return guessIndex
                }
                // The position lies before the guessed node's start, so the upper bound moves just
                // before it.
                toIndex = guessIndex - 1
                // check again if section is right before key
                val predSect = nodes[toIndex]
                toKey = predSect.number
                // Still left of the new upper node's start, so keep interpolating.
                if (startNumber < toKey) continue
                // The node just before the guess contains the position, so break and return
                // toIndex.
                if (startNumber < toKey + predSect.total) break
                // The position falls between that node's end and the guessed node's start. The
                // guessed node is returned.
                return guessIndex
            }
        }
        // Reached either when startNumber is at or beyond the last visible node's number, or
        // through the break above.
        return toIndex
    }

//*******************************************************************************************************************
// Content
//*******************************************************************************************************************

    /**
     * Resolves URI using the book index when this is a web source.
     *
     * @param uri an URI to resolve.
     * @return resolved URI.
     */
    fun resolveUri(uri: String): String {
        var uri = uri
        // Only web sources rewrite URIs through the index; any other source returns the input
        // unchanged.
        if (web) {
            uri = index.resolveUri(uri)
        }
        return uri
    }

    /**
     * Loads data of [Section] of index [nodeId].
     *
     * @param nodeId  an index if entry which section to load.
     * @param cache cache section in LRU cache.
     * @return a [Section] instance.
     */
    fun loadSection(nodeId: Int, cache: Boolean): Section {
        // The cache is checked first. This also rejects invisible nodes by throwing.
        val cachedSection = getCachedSection(nodeId)
        if (cachedSection != null) return cachedSection
        val sourceSection = getTocNodes()[nodeId]
        // Reserves 1.75 times the node's total in sectionCache before the section is built.
        sectionCache.reserve((sourceSection.total * 1.75).toInt())

        val newSection = createSection(sourceSection)
        // estimated memory size of the section

        val dataLen = newSection.text.length
        val paragraphCount = newSection.paragraphs.size
        val baseSize = dataLen * 4 + 40 +
                ((Math.max((dataLen.toDouble() / paragraphCount + 1).toInt() * 2 + 2, 24) + 36) * paragraphCount + 24 + 32)
        val spans = newSection.text.getSpans(0, dataLen, Any::class.java).size
        val selfSize = spans * 40 + 32 + baseSize + 26
        // Storing in the cache and making the section current happen together under lock. This
        // keeps the currentIndex fast path in getCachedSection consistent with currentSection.
        if (cache) synchronized(lock) {
            sectionCache.put(nodeId, selfSize, newSection)
            currentSection = newSection
            currentIndex = nodeId
        }
        val logger = AppLog.logger
        if (logger.isLoggable(500)) {
            val sectionStr = "LruCache miss for section #$nodeId, ${CommonUtils.formatSize(selfSize)} loaded (${CommonUtils.formatSize(sourceSection.byteSize)} content" +
                    (if (sourceSection.byteSize == sourceSection.total) "" else ", ${CommonUtils.formatSize(sourceSection.total)} raw") + ")"
            logger.log("BookSource", 500, sectionStr, Logger.NO_THROWABLE, LogContext.DEFAULT)
        }
        return newSection
    }

    /**
     * Creates a [Section] instance from data in [sourceEntry].
     *
     * @param sourceEntry a [DocumentNode] object.
     * @return a [Section] instance.
     */
    abstract fun createSection(sourceEntry: DocumentNode): Section

    /**
     * Initializes source target to point at section section at specified ID and pageId.
     *
     * @param source   a [Resolution] instance.
     * @param position section ID, byte position in flat collection of sections.
     * @param highlight highlight the position on reading screen.
     */
    fun fillLinkTarget(source: Resolution, position: Int, highlight: Boolean) {
        // First marks the target INTERNAL at position. A position equal to a flat node's number
        // becomes a highlighted NOTE regardless of the highlight argument. Otherwise, when
        // highlight is true and the position starts its TOC node, that node's byteSize decides
        // whether it becomes a NOTE.
        CommonUtils.requireNonNegative(position)
        source.position = position
        source.kind = Resolution.Kind.INTERNAL
        val index = findFlatSectionIndex(position)
        if (index >= 0) {
            CommonUtils.requireTrue(true)
            CommonUtils.requireNonNegative(source.anchorPosition())
            source.kind = Resolution.Kind.NOTE
            CommonUtils.requireTrue(true)
            source.highlight = true
            CommonUtils.requireTrue(source.isValid())
            return
        }

        // Without highlight, anything that is not a flat node stays a plain INTERNAL target.
        if (!highlight) return
        val node = getTocNodes()[findNodeIndex(position)]
        // check if reference point to note/footnote
        if (position == node.number) {
            val flatSize = node.byteSize
            // Inclusive range check: a byteSize from 5 to 3072 makes the target a NOTE. The
            // highlight field is not set on this path.
            if (5 <= flatSize && 3072 >= flatSize) {
                CommonUtils.requireTrue(true)
                CommonUtils.requireNonNegative(source.anchorPosition())
                source.kind = Resolution.Kind.NOTE
            }
        }
    }

    /**
     * Creates a link to position [position] with highlight flag [highlight].
     *
     * @param position a virtual position of link lookup.
     * @param highlight highlight flag of link.
     * @return a [Resolution] object.
     */
    fun createLink(position: Int, highlight: Boolean): Resolution {
        // Creates a fresh Resolution and fills it through fillLinkTarget, with the same NOTE and
        // INTERNAL rules.
        val link = Resolution()
        fillLinkTarget(link, position, highlight)
        return link
    }

    /**
     * Returns array of all available sections of the book source.
     *
     * @return a list of all section of the book.
     */
    fun getAllSections(): Array<Section> {
        // Each value of index.sectionLengths is passed to getSection as a start number. Every
        // resulting section is held in the returned array at once, and flat-node matches are built
        // fresh rather than cached.
        val startHrefs = index.sectionLengths
        val count = startHrefs.size
        val sections = Array(count) { i -> getSection(startHrefs[i]) }
        return sections
    }

    /**
     * Returns fraction value of position in raw text (0..1) that corresponds to specified section ID and scroll value.
     *
     * @param sectionId  an ID of section. Can be an ID of virtual section like anchor-linked sub-section.
     * @param sectionPos an vertical scroll position in section as physical document position.
     * @return fraction value of position in raw text (0..1).
     */
    fun getPositionFraction(sectionId: Int, sectionPos: Int): Double {
        // section id can be virtual
        val contentLen = index.contentLength
        // Maps a position to a 0..1 fraction. For example, take contentLen 10000, and a node with
        // pageOffset 2000, number 500, total 400 and byteSize 200. For sectionId 600, hrefOffset
        // is 100, so delta is 200 / 400 * 100 = 50 and raw is 2050. With sectionPos 150 the result
        // is 2200 / 10000 = 0.22.
        CommonUtils.requirePositive(contentLen)
        val flatSectionIndex = findNodeIndex(sectionId)
        val flatSection = getTocNodes()[flatSectionIndex]
        var raw = flatSection.pageOffset.also { CommonUtils.requireNonNegative(it) }
        val hrefOffset = sectionId - flatSection.number
        if (hrefOffset > 0) {
            val totalLen = flatSection.total
            val rawLen = flatSection.byteSize
            // An offset at or past the node's total is pinned to the node's last raw byte, or to 0
            // when byteSize is 1 or less.
            val delta = if (hrefOffset >= totalLen) {
                if (rawLen > 1) rawLen - 1 else 0 // hard end bound
            } else {
                // When total and raw lengths match, the offset is used directly; otherwise it is
                // scaled by rawLen / totalLen.
                if (totalLen == rawLen) hrefOffset else CommonUtils.doubleToIntExact(rawLen
                        .toDouble() / totalLen * hrefOffset)
            }
            CommonUtils.requireNonNegative(delta)
            raw += delta
        }
        // check throws IllegalStateException when raw falls outside 0..contentLen.
        check(!(raw < 0 || contentLen < raw)) { "contentPos should be in 0..$contentLen [$raw]" }
        CommonUtils.requireNonNegative(sectionPos)
        // The clamp keeps the result within 0..1 even when sectionPos carries raw past contentLen.
        return CommonUtils.clampDouble((raw.toDouble() + sectionPos) / contentLen, 0.0, 1.0)
    }

    /**
     * Finds the nearest visible non-empty section next to [startHref] in the given direction.
     *
     * @param startHref a TOC node index to start from.
     * @param prev search backwards if true, forwards otherwise.
     * @return position at the start of the found section, or null.
     */
    fun findAdjacentSection(startHref: Int, prev: Boolean): SectionCursor? {
        // Steps one node away from startHref, clamps the start into the visible range, and then
        // walks in the given direction. It returns null when the range is exhausted. Each
        // candidate is loaded with caching, so scanning also fills sectionCache and changes
        // currentSection.
        val first = firstIndex
        val last = lastIndex
        var nodeId = startHref + (if (prev) -1 else 1)
        if (prev) {
            if (nodeId > last) nodeId = last
        } else if (nodeId < first) {
            nodeId = first
        }
        val nodes = getTocNodes()
        while (nodeId >= first && nodeId <= last) {
            val node = nodes[nodeId]
            // Invisible nodes are skipped (loadSection would throw on them), and so are nodes with
            // no bytes.
            if (!node.invisible && node.byteSize > 0) {
                val section = loadSection(nodeId, true)
                if (section.hasContent()) {
                    // The cursor points at the section's first token, at offset 0.
                    val line = section.tokenAt(0)
                    return SectionCursor(section, line, nodeId, 0)
                }
            }
            if (prev) {
                nodeId--
                continue
            }
            nodeId++
        }
        return null
    }

    /**
     * Parses given reference and returns link object as result.
     *
     * @param url       an URL to find reference.
     * @param startHref current section of book source.
     * @return a processed [Resolution] instance.
     */
    open fun processHref(url: String, startHref: Int): Resolution {
        // Tries, in order: special schemes; '#' anchors; a URL parsed from the fragment; the whole
        // href as a URL; and finally an anchor found after the first '#'. If nothing matches, the
        // returned link keeps its default kind. The finally block logs the result even when an
        // exception escapes.
        val startLogger = AppLog.logger
        if (startLogger.isLoggable(400)) {
            startLogger.log("BookSource", 400, "processHref start: $url", Logger.NO_THROWABLE, LogContext.DEFAULT)
        }
        // A non-null result from handleSpecialUri, for javascript: or mailto: hrefs, ends
        // processing at once.
        handleSpecialUri(url)?.also { return it }

        val link = Resolution()
        try {
            run resolve@{
                var remoteUrl: ParsedUrl? = null
                var fullUrl = url
                if (url.startsWith('#')) {
                    val anchor = findAnchor(startHref, url)
                    if (anchor != null) {
                        fillLinkTarget(link, anchor.target, true)
                        return@resolve
                    }
                    // Drops the '#' and surrounding whitespace, then tries to read the rest as a
                    // URL in its own right.
                    val uri = url.substring(1).trim()
                    if (uri.isNotEmpty()) {
                        var u = UrlUtilsKt.parseUrl(uri)
                        // If the rest starts with '/' and does not parse on its own, it is retried
                        // through resolveUri, which only changes it for web sources.
                        if (u == null && uri[0] == '/')
                        // try reference links relative to the current domain
                            u = UrlUtilsKt.parseUrl(resolveUri(uri))
                        remoteUrl = u
                    }
                    // An unresolved fragment ends processing for non-web sources. Web sources
                    // instead prepend index.baseUri and fall through to URL parsing. Without a
                    // base URI, the link is left unresolved.
                    if (remoteUrl == null) {
                        val web = web
                        if (uri.isNotEmpty() && startHref >= 0)
                            AppLog.verbose("BookSource", "Anchor is not resolved (web=$web): $url", null)
                        if (!web)
                            return@resolve
                        val baseUri = index.baseUri
                        if (baseUri.isNullOrEmpty()) return@resolve
                        // try to resolve relative links using base url
                        fullUrl = baseUri + url
                    }
                }
                if (remoteUrl == null) {
                    remoteUrl = UrlUtilsKt.parseUrl(resolveUri(fullUrl))
                }
                // Last resort: look up an anchor using the part of the href from its first '#', so
                // a link that pairs a file name with a fragment can still land on a local anchor.
                if (remoteUrl == null) {
                    val dashPos = url.indexOf('#')
                    if (dashPos != -1) {
                        val anchor = findAnchor(startHref, url.substring(dashPos, url.length))
                        if (anchor != null) {
                            fillLinkTarget(link, anchor.target, true)
                            return@resolve
                        }
                    }
                }
                if (remoteUrl == null) {
                    AppLog.notice("BookSource", "Invalid remote URL for processHref: $fullUrl")
                    return@resolve
                }
                // Any parsed URL that is not a local anchor becomes a REMOTE link.
                link.remoteUri = remoteUrl
                link.kind = Resolution.Kind.REMOTE
            }
        } finally {
            val endLogger = AppLog.logger
            if (endLogger.isLoggable(400)) {
                endLogger.log("BookSource", 400, "processHref end: $link", Logger.NO_THROWABLE, LogContext.DEFAULT)
            }
        }
        return link
    }

    /**
     * uri is expected to start with '#'; an empty uri makes substring(1) throw. For example, "#n1"
     * in a node whose file path is "ch1.xhtml" first tries "ch1.xhtml#n1" through findByPath. It
     * then tries "n1" and "#n1", and finally the same two keys after URL-decoding.
     */
    fun findAnchor(startHref: Int, uri: String): AnchorRef? {
        val anchors = anchors
        // A negative startHref skips the path-qualified lookup.
        val path = if (startHref < 0) null else getTocNodes()[findNodeIndex(startHref)].getFile()?.path
        var anchor = if (path.isNullOrEmpty()) null
        else findByPath(anchors, "$path$uri")
        if (anchor == null) {
            val anchorKey = uri.substring(1)
            anchor = anchors[anchorKey]
            if (anchor == null) anchor = anchors[uri]
            if (anchor == null) {
                val decoded = CommonUtils.decodeUrl(uri)
                val decodedKey = decoded.substring(1)
                // sometimes anchors may be url-encoded
                anchor = anchors[decodedKey] ?: anchors[decoded]
            }
        }
        return anchor
    }

    /**
     * Lookup order: the key as given; then prefixed with basePath and '/'; then, for keys with a
     * leading '/', basePath plus the part after the last '/'. Each leading "../" is then stripped
     * and the lookup repeated, so "../../x" ends up trying "x".
     */
    fun <T> findByPath(map: Map<String, T>, uri: String): T? {
        map[uri]?.also { return it }
        var data: T? = null
        val path = basePath
        if (!path.isNullOrEmpty()) {
            data = map["$path/$uri"]
            if (data == null && uri.startsWith('/')) data = map["$path/${uri.substringAfterLast('/')}"]
        }
        if (data == null && uri.startsWith("../")) return findByPath(map, uri.substring(3))
        return data
    }

    /**
     * Scheme prefixes are matched case-insensitively. An empty Resolution tells processHref to
     * stop. Subclasses may add more schemes by overriding.
     */
    open fun handleSpecialUri(uri: String): Resolution? {
        when {
            uri.startsWith("javascript:", true) -> {
                return Resolution()
            }
            uri.startsWith("mailto:", true) -> {
                AppLog.verbose("BookSource", "Ignored email URI: $uri", null)
                return Resolution()
            }
        }
        return null
    }

    /**
     * Memory-cache lookup only, keyed by the remote URL's plainAuthority. maxWidth does not affect
     * the result.
     */
    open fun getCachedImage(uri: String, maxWidth: Int): Bitmap? {
        val remoteUrl = resolveRemoteUrl(uri, true) ?: return null
        return getCachedBitmap(remoteUrl.plainAuthority, uri)
    }

    /**
     * Rejects empty input, URLs that fail to parse, and bare roots without a query. silent only
     * suppresses the notice log.
     */
    fun resolveRemoteUrl(img: String, silent: Boolean): ParsedUrl? {
        if (img.isEmpty()) return null
        var eu: String = resolveUri(img)
        val u = UrlUtilsKt.parseUrl(eu)
        if (u != null && !u.isRootWithoutQuery) {
            return u
        }
        if (!silent) AppLog.notice("BookSource", "Invalid remote URL for loadImage: $img")
        return null
    }

    /** The image if it is in the memory cache already, else null; nothing is loaded. */
    open fun loadImage(uri: String, tocIndex: Int): Bitmap? {
        val context = imageContext
        // Uses the same cache keys as the loading overload below: the resource id when the image
        // context resolves the uri, otherwise the remote plainAuthority.
        val entry = if (context !== ResourceResolver.EmptyResolver.INSTANCE) context.resolve(uri) else null
        if (entry != null) return getCachedBitmap(entry.id, uri)
        val remoteUrl = resolveRemoteUrl(uri, true) ?: return null
        return getCachedBitmap(remoteUrl.plainAuthority, uri)
    }

    /**
     * Without a callback, this blocks in loadBitmap and returns the bitmap. With a callback, it
     * returns null and delivers the result through the callback: immediately if the bitmap is
     * cached, otherwise from a pool thread. height is what loadBitmap receives as the longest-side
     * limit.
     */
    open fun loadImage(uri: String, width: Int = -1, height: Int = -1, callback: ((Bitmap?) -> Unit)? = null): Bitmap? {
        val context = imageContext
        if (context !== ResourceResolver.EmptyResolver.INSTANCE) {
            val entry: ResourceResolver.Resource? = context.resolve(uri)
            if (entry != null) {
                AppLog.debug("BookSource", "Image context lookup for: $uri")
                // The loader runs inside loadBitmap's synchronized block. It reserves the
                // resource's length in bitmapCache before decoding, and use closes the stream.
                val loader: () -> Bitmap? = {
                    bitmapCache.reserve(entry.length)
                    entry.openStream().use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options()) }
                }
                val entryId = entry.id
                if (callback != null) {
                    loadImageWithCallback(entryId, uri, height, callback, loader)
                    return null
                }
                return loadBitmap(entryId, uri, height, loader)
            }
        }

        // Non-silent, so an unusable URL is logged. A callback still receives null, so callers
        // never wait forever.
        val remoteUrl = resolveRemoteUrl(uri, false)
        if (remoteUrl == null) {
            callback?.invoke(null)
            return null
        }
        AppLog.debug("BookSource", "Image lookup for URL: $remoteUrl")
        // Remote loader: the on-disk image cache is tried first, keyed by a hash of
        // plainAuthority, and then the network.
        val loader: () -> Bitmap? = loader@{
            // If hashing fails, the disk cache is skipped entirely, but a network load is still
            // attempted.
            val cacheId: String? = try {
                DigestHelper.hashKey(remoteUrl.plainAuthority)
            } catch (t: Throwable) {
                AppLog.error("SourceWrapper", "generateCacheKey error: $t", t)
                null
            }
            // 1. try cache
            var result: Bitmap?
            val cacheNameWithHash: String?
            if (cacheId != null) {
                cacheNameWithHash = "img-remote-$cacheId"

                // check if cached already
                result = loadCachedImage(cacheNameWithHash)
                if (result != null) {
                    return@loader result
                }
            } else {
                cacheNameWithHash = null
                result = null
            }
            // 2. request from network
            try {
                if (!AppContext.get().isNetworkAvailable()) {
                    AppLog.warn("BookSource", "loadImage: No active connection")
                    AnalyticsTracker.trackEvent("Preparing data", "URL: No connection")
                    return@loader null
                }
                val request = HttpConnection(remoteUrl)
                request.requestHeaders.put("Accept", "image/jpeg,image/png,image/gif;q=0.9,image/*,*/*;q=0.5")
                // Web sources send their base URI as the referrer.
                if (web) request.referrer = index.baseUri
                request.load()
                val responseCode = request.responseCode
                // Non-2xx responses yield null without logging.
                if (responseCode !in 200..299) {
                    return@loader null
                }
                val contentType = (request.rawContentType ?: request.contentType?.name)?.lowercase(Locale.getDefault())
                // a non-image content type is accepted only for image file extensions
                if (!contentType.isNullOrEmpty() && !contentType.startsWith("image/")) {
                    // check extension by name
                    val ru = request.currentRequest
                    // A missing or empty content type passes the check above; otherwise the
                    // decoded path's extension must be jpg, jpeg, png or gif.
                    val extension = ru?.decodedPath?.lcExtensionChecked()
                    if (extension == null || extension !in arrayOf("jpg", "jpeg", "png", "gif")) {
                        val errorStr = "Not an image (mime=$contentType, ext=$extension)"
                        AppLog.warn("BookSource", "loadImageFromUrl ($remoteUrl): $errorStr")
                        AnalyticsTracker.trackEvent("Preparing data", "URL: Problem", errorStr)
                        return@loader null
                    }
                }
                // save cache
                if (cacheNameWithHash != null) {
                    // The response body is stored in the disk cache and then decoded back from it.
                    // The direct decode below runs only when that round trip produces no bitmap or
                    // no cache key exists.
                    AppRegistry.imagesCache.put(cacheNameWithHash, CacheValue(request.requireStream()))
                    result = loadCachedImage(cacheNameWithHash)
                    if (result != null) {
                        return@loader result
                    }
                }
                // if no cache, build directly
                bitmapCache.reserve(request.expectedLength)
                return@loader BitmapFactory.decodeStream(request.requireStream(), null, BitmapFactory.Options())
            } catch (e: Throwable) {
                // The listed network and I/O failures are logged and tracked, and the loader then
                // yields result. Any other throwable is rethrown; loadBitmap catches it and ends
                // with null.
                when (e) {
                    is SocketTimeoutException,
                    is SocketException,
                    is UnknownHostException,
                    is SSLException,
                    is FileNotFoundException,
                    is HttpStatusException -> {
                        AppLog.warn("BookSource", "loadImageFromUrl ($remoteUrl): $e")
                        AnalyticsTracker.trackEvent("Preparing data", "URL: Problem", e.javaClass.simpleName)
                    }
                    else -> throw e
                }
            }
            // Holds whatever the last disk-cache decode produced.
            result
        }
        // The in-memory key is the raw plainAuthority, while the disk cache uses its hash.
        val cacheId = remoteUrl.plainAuthority
        if (callback != null) {
            loadImageWithCallback(cacheId, uri, height, callback, loader)
            return null
        }
        return loadBitmap(cacheId, uri, height, loader)
    }

    /**
     * A recycled bitmap is evicted and reported as a miss, so callers never receive one.
     */
    fun getCachedBitmap(cacheId: String, uri: String): Bitmap? {
        // check in cache
        val lc = bitmapCache
        val bitmap = lc.get(cacheId)
        if (bitmap != null) {
            if (bitmap.isRecycled) {
                // remove invalid bitmap from cache
                lc.remove(cacheId)
                return null
            }
            val logger = AppLog.logger
            if (logger.isLoggable(400)) {
                logger.log("BookSource", 400, "LruCache hit for bitmap \"$cacheId\" ($uri)", Logger.NO_THROWABLE,
                    LogContext.DEFAULT)
            }
        }
        return bitmap
    }

    /**
     * A cache hit calls the callback on the calling thread. A miss runs loadBitmap on a pool
     * thread, which then calls the callback, with null if loading failed.
     */
    fun loadImageWithCallback(cacheId: String, uri: String, maxWidth: Int, callback: (Bitmap?) -> Unit,
            factory: () -> Bitmap?) {
        // Check cache immediately
        val bitmap = getCachedBitmap(cacheId, uri)
        if (bitmap != null) {
            callback(bitmap)
            return
        }

        // If not cached load asynchronously
        runOnPool(true, true) {
            val loaded = loadBitmap(cacheId, uri, maxWidth, factory)
            callback(loaded)
        }
    }

    /**
     * Double-checked lookup: a first unsynchronized check, then a second under this source's
     * monitor. As a result, at most one factory runs at a time per source, for all images
     * together. This monitor is separate from lock.
     */
    fun loadBitmap(cacheId: String, uri: String, maxWidth: Int, factory: () -> Bitmap?): Bitmap? {
        if (AppContext.debug && isUiThread()) throw RuntimeException("Should be run on the non-main thread only")
        // check in cache
        val cached = getCachedBitmap(cacheId, uri)
        if (cached != null) return cached
        // not in cache: synchronize
        synchronized(this) {
            // after get inside synchronized
            val cached2 = getCachedBitmap(cacheId, uri)
            if (cached2 != null) return cached2
            // still not in cache: load
            var bitmap: Bitmap?
            try {
                // Factory failures, including throwables the remote loader rethrows, are logged
                // and end as a null bitmap.
                bitmap = factory()
                if (bitmap == null) AppLog.warn("BookSource", "Can't load bitmap \"$cacheId\" ($uri): factory returned null")
            } catch (t: Throwable) {
                val logger = AppLog.logger
                if (logger.isLoggable(1000)) {
                    logger.log("BookSource", 1000, "Can't load bitmap \"$cacheId\" ($uri)", t, LogContext.DEFAULT)
                }
                bitmap = null
            }
            // resize
            if (bitmap != null) {
                try {
                    // If resizing fails, the unresized bitmap is kept and cached.
                    bitmap = bitmap.resizeByLongestSide(maxWidth)
                } catch (t: Throwable) {
                    val logger = AppLog.logger
                    if (logger.isLoggable(1000)) {
                        logger.log("BookSource", 1000,
                            "Can't resize bitmap \"$cacheId\" ($uri, maxWidth=$maxWidth): $bitmap", t, LogContext.DEFAULT)
                    }
                }
            }
            // put in cache
            if (bitmap != null) {
                // Only a mutable bitmap on API 19 or later with no config gets ARGB_8888 assigned.
                // Any failure doing so is ignored.
                if (Build.VERSION.SDK_INT >= 19 && bitmap.config == null && bitmap.isMutable) {
                    try {
                        // workaround for bitmaps without config
                        bitmap.config = Bitmap.Config.ARGB_8888
                    } catch (t: Throwable) {
                    }
                }
                // The cache weight is the bitmap's allocation size in bytes.
                val len = CommonUtils.allocationBytes(bitmap)
                bitmapCache.put(cacheId, len, bitmap)
                val logger = AppLog.logger
                if (logger.isLoggable(500)) {
                    logger.log("BookSource", 500,
                        "LruCache miss for bitmap \"$cacheId\" ($uri), ${CommonUtils.formatSize(len)} allocated",
                        Logger.NO_THROWABLE, LogContext.DEFAULT)
                }
            }
            // Runs after every load attempt, including failed ones, while the monitor is still
            // held.
            System.gc()

            return bitmap
        }
    }

    /**
     * Reads the entry from AppRegistry.imagesCache, reserves its size in bitmapCache, then decodes
     * it. A missing entry, a failed decode or any throwable yields null.
     */
    fun loadCachedImage(cacheNameWithHash: String): Bitmap? = try {
        val value = AppRegistry.imagesCache.get(cacheNameWithHash, null)
        val cinput = value?.data
        when {
            cinput == null -> null
            else -> {
                AppLog.info("BookSource", "Loading image from cache for key: $cacheNameWithHash")
                bitmapCache.reserve(cinput.size)
                BitmapFactory.decodeStream(cinput.openStream(), null, BitmapFactory.Options()) ?: run {
                    AppLog.warn("BookSource", "Couldn't load image from cache for key: $cacheNameWithHash")
                    null
                }
            }
        }
    } catch (t: Throwable) {
        AppLog.error("BookSource", "Error while loading book index cache for key \"$cacheNameWithHash\": $t", t)
        null
    }

//*******************************************************************************************************************
// Index hierarchy
//*******************************************************************************************************************

    /**
     * Loads metadata of the book.
     *
     * @return book index parsed from the source, or null.
     */
    abstract fun loadIndex(accessor: SizeProvider, contentWrapper: ContentWrapper?, parserSettings: ParserSettings?, charset: String?, doCache: CacheCheck): BookInfo?

    /**
     * Checks if cached information is accepted.
     *
     * @return true if index info accepted, or false otherwise.
     */
    open fun acceptIndexCache(index: BookInfo, accessor: SizeProvider, contentWrapper: ContentWrapper?, parserSettings: ParserSettings?, charset: String?): Boolean = true

    /**
     * Must run off the UI thread; debug builds throw otherwise. The accessor's size serves as the
     * index version. A rejected index returns early, leaving ready false and the caches uncreated.
     */
    fun parseBook(accessor: SizeProvider, contentWrapper: ContentWrapper?, parserSettings: ParserSettings?, charset: String?) {
        this.accessor = accessor
        val info = parserSettings ?: contentWrapper?.parserSettings
        AppLog.info("BookSource", "Start parsing $bookFormat; Book accessor (charset=${info?.charset()?.name()}): $accessor")
        if (AppContext.debug && isUiThread()) throw RuntimeException("Should be run on the non-main thread only")
        val currentIndexVersion = accessor.size

        // check saved book index in cache
        val bookIndexCacheKey = contentWrapper?.cacheKey()?.let { "index-$it" }
        // Starts as true and is handed to loadIndex, which may clear it. It is also cleared when
        // the cached index is accepted or the accessor is swapped.
        val doCache = CacheCheck()
        doCache.value = true

        var index: BookInfo? = null
        if (bookIndexCacheKey != null) try {
            val cvalue = AppRegistry.commonCache.get(bookIndexCacheKey, null)
            val cinput = cvalue?.data
            if (cinput != null) {
                AppLog.info("BookSource", "Loading book index cache for key: $bookIndexCacheKey")
                // BookInfo.read receives the current version; a null result means the cached entry
                // was rejected.
                index = BookInfo.read(cinput.openStream(), currentIndexVersion, parserSettings)
                if (index == null) AppLog.warn("BookSource", "Book index cache invalidated for key: $bookIndexCacheKey")
                else {
                    // can be legacy cache or incompatible format
                    if (index.info.encoding() != MixedCyrillicCharsetProvider.getCharset() && acceptIndexCache(index, accessor, contentWrapper, info, charset)) {
                        doCache.value = false
                    } else {
                        AppRegistry.commonCache.remove(bookIndexCacheKey)
                        index = null
                    }
                }
            }
        } catch (t: Throwable) {
            AppLog.error("BookSource", "Error while loading book index cache for key \"$bookIndexCacheKey\": $t", t)
            AppRegistry.commonCache.remove(bookIndexCacheKey)
            index = null
        }

        // load book index if not cached
        if (index == null) {
            index = loadIndex(accessor, contentWrapper, info, charset, doCache)
            // If contentWrapper now exposes a different accessor than the one passed in, the source switches
            // to it and the freshly parsed index is not cached.
            if (contentWrapper != null && contentWrapper.accessor() !== accessor) {
                this.accessor = contentWrapper.accessor()!!
                doCache.value = false
            }
        }

        if (index != null) {
            // Both cached and freshly loaded indexes are stamped with the current accessor size.
            index.version = currentIndexVersion

            if (contentWrapper != null)
                imageContext = contentWrapper.imageContext

            // When contentWrapper provides no image context, the file descriptor source of contentWrapper or, failing
            // that, of the accessor's file is used.
            if (imageContext === ResourceResolver.EmptyResolver.INSTANCE) {
                var fds = contentWrapper?.fileSource
                if (fds == null || !fds.isValid())
                    accessor.file()?.also { fds = FileDescriptorSource(it) }
                if (fds != null && fds!!.isValid()) {
                    imageContext = ResourceResolver.FileResolver(fds!!, null)
                }
            }

            // set default book metadata (file name)
            var fileName = contentWrapper?.fileName() ?: accessor.file()?.name
            if (fileName != null) {
                // Strips trailing extensions for as long as isValidExtension accepts them. For
                // example, "book.fb2.zip" becomes "book" if both extensions are accepted.
                while (isValidExtension(fileName!!.lcExtension()))
                    fileName = fileName!!.substringBeforeLast('.')
                // The file-name tag gets priority 6 when strictSections is set, otherwise 4. The
                // origin name below gets 7.
                index.addTag(fileName!!, (if (strictSections) 6 else 4).toByte())
            }

            contentWrapper?.originName?.also { index.addTag(it, 7.toByte()) }

            // Verification failures are reported but do not stop parsing.
            if (index.needsVerify) try {
                index.verify()
            } catch (t: Throwable) {
                AppLog.report("BookSource", t)
            }
        }

        // not correct format: just some random data or invalid archive
        if (index == null || index.contentLength <= 0 || index.nodeIndex <= 0 || index.flatNodes.isEmpty() ||
                index.contentSpan() <= 0 || index.flatNodes.all { n -> n.total <= 0 }) {
            if (contentWrapper != null && contentWrapper.text.isNullOrEmpty()) contentWrapper.reportError("emptyDocument")
            return
        }

        // Saved only with a cache key, doCache still true, and an encoding other than the mixed
        // Cyrillic charset. A failure is logged and parsing continues.
        if (bookIndexCacheKey != null && doCache.value && index.info.encoding() != MixedCyrillicCharsetProvider.getCharset()) try {
            val indexToSave: BookInfo = index
            // The lambda serializes the index into the stream the cache supplies. It re-verifies
            // the index if needed before writing.
            AppRegistry.commonCache.put(bookIndexCacheKey, CacheValue({ stream ->
                if (indexToSave.needsVerify) indexToSave.verify()
                // Fields are written in a fixed order, starting with a constant 2 and then the
                // version; whatever reads the cache must consume them in the same order. Lists are
                // written as a packed count followed by their items.
                val qn = ParcelWriter(stream, 8192)
                qn.writePackedInt(2, true)
                qn.writePackedInt(indexToSave.version, true)
                qn.writeString(indexToSave.type)
                qn.writeByte(CommonUtils.toByteValue(indexToSave.dominantLevel))
                // index info
                indexToSave.info.writeTo(qn)
                // index tags
                qn.writePackedInt(indexToSave.tags.size, true)
                indexToSave.tags.forEach { qn.writeString(it.title); qn.writeByte(it.priority) }
                qn.writePackedInt(indexToSave.genres.size, true)
                indexToSave.genres.forEach { qn.writeString(it.name); qn.writeByte(it.priority) }
                CommonUtils.writeBits(qn, indexToSave.contributors)
                // Five entry lists, each written as a count, then seven strings per entry, then
                // alternates and flags. A null alternates or flags list is written as count 0,
                // exactly like an empty one.
                listOf(indexToSave.titles, indexToSave.authorEntries, indexToSave.seriesEntries, indexToSave.translatorEntries, indexToSave.annotationEntries).forEach { entries ->
                    entries.size.also { size ->
                        qn.writePackedInt(size, true)
                        for (j in 0 until size) {
                            val entry = entries[j]
                            qn.writeString(entry.head)
                            qn.writeString(entry.kind)
                            qn.writeString(entry.tail)
                            qn.writeString(entry.quoted)
                            qn.writeString(entry.ref)
                            qn.writeString(entry.note)
                            qn.writeString(entry.code)
                            // alternates
                            entry.alternates?.also {
                                qn.writePackedInt(it.size, true)
                                it.forEach { alternate ->
                                    qn.writeString(alternate.text)
                                    qn.writeString(alternate.suffix)
                                }
                            } ?: run {
                                qn.writePackedInt(0, true)
                            }
                            // flags
                            entry.flags?.also {
                                qn.writePackedInt(it.size, true)
                                it.forEach { flag ->
                                    val ordinal = flag.ordinal
                                    // A flag ordinal above 255 cannot fit in a byte. The exception
                                    // aborts the save and is logged by the catch below.
                                    if (ordinal > 255) throw ArithmeticException("Unsigned byte overflow: $ordinal")
                                    qn.writeByte(ordinal)
                                }
                            } ?: run {
                                qn.writePackedInt(0, true)
                            }
                        }
                    }
                }
                // Each optional reference is written as a presence flag, followed by its two
                // strings when present.
                arrayOf(indexToSave.coverRef, indexToSave.styleRef, indexToSave.fontRef).forEach {
                    if (it != null) {
                        qn.writeFlag(true)
                        qn.writeString(it.text)
                        qn.writeString(it.value)
                    } else qn.writeFlag(false)
                }
                qn.writePackedInt(indexToSave.coverPages.size, true)
                indexToSave.coverPages.forEach { qn.writeString(it) }
                qn.writePackedInt(indexToSave.bodyPages.size, true)
                indexToSave.bodyPages.forEach { qn.writeString(it) }
                qn.writePackedInt(indexToSave.links.size, true)
                indexToSave.links.forEach { link ->
                    val a = link.first
                    val b = link.second
                    qn.writeString(a)
                    qn.writeString(b)
                }
                CommonUtils.writeIntArray(qn, indexToSave.sectionOffsets, true)
                CommonUtils.writeIntArray(qn, indexToSave.sectionLengths, true)
                // citeRefs
                qn.writePackedInt(indexToSave.citeRefs.size, true)
                indexToSave.citeRefs.forEach { e ->
                    val href = e.key
                    // Keys starting with "cite_ref~" lose that 9-character prefix and are marked
                    // with a true flag. For each key, only the target position is written.
                    val isFile = href.startsWith("cite_ref~")
                    qn.writeFlag(isFile)
                    qn.writeString(e.key.substring(if (isFile) 9 else 0))
                    qn.writePackedInt(e.value.target, true)
                }
                CommonUtils.writeNodes(qn, indexToSave.nodes)
                qn.writeString(indexToSave.customTitle)
                qn.writeString(indexToSave.title)
                qn.writeString(indexToSave.annotation)
                qn.writeString(indexToSave.authors)
                qn.writeString(indexToSave.publisher)
                qn.writeString(indexToSave.subtitle)
                qn.writeString(indexToSave.series)
                qn.writeString(indexToSave.date)
                qn.writeString(indexToSave.identifier)
                qn.writeString(indexToSave.keywords)
                qn.writeString(indexToSave.copyright)
                qn.writeString(indexToSave.sourceTitle)
                qn.writeString(indexToSave.lang)
                qn.writeString(indexToSave.bookId)
                qn.writeString(indexToSave.baseUri)
                qn.close()
            }, true))
        } catch (t: Throwable) {
            AppLog.error("BookSource", "Error while saving book index cache for key \"$bookIndexCacheKey\": $t", t)
        }

        // sections and bitmaps caches get at least 1M of memory estimate together
        val maxHeapFirst = 1 shl 20
        val availableMemory = (CommonUtils.maxMemoryMb() - 14) * maxHeapFirst
        // Uses this.accessor, which may be the wrapper's replacement accessor rather than the
        // argument.
        val contentLength = this.accessor.estimateSize()
        val bookIndexSize = index.nodeIndex * (8 + 16 + 80) + 10240
        val restMax = availableMemory - (index.entryCount * 80 + bookIndexSize + contentLength)
        val restMaxHalf = if (restMax >= maxHeapFirst) restMax else maxHeapFirst // 1M minimum
        sectionCache = LruCache2((0.15 * restMaxHalf).toInt(), 1.2f)
        val sectionsLimit = CommonUtils.formatSize(sectionCache.maxSize)
        CrashReporter2.getInstance().core.setCustomKey("sections cache", sectionsLimit)
        AppLog.info("BookSource", "LruCache created for sections with $sectionsLimit memory limit")
        bitmapCache = LruCache2((restMaxHalf * 0.65).toInt(), 1.2f)
        val bitmapsLimit = CommonUtils.formatSize(bitmapCache.maxSize)
        CrashReporter2.getInstance().core.setCustomKey("images cache", bitmapsLimit)
        AppLog.info("BookSource", "LruCache created for bitmaps with $bitmapsLimit memory limit")

        val bookIndexInfo = "${CommonUtils.formatSize(index.contentEnd())}, ${CommonUtils.formatSize(index.contentLength)} content, " +
                "charset=${index.info.encoding().name()}, ${index.nodeIndex} TOC nodes (${index.flatNodes.size} flat), " + index.highestPriorityTag()
        // The wrapper's summary is updated only when it changed, which avoids redundant logging.
        if (contentWrapper != null && bookIndexInfo != contentWrapper.bookIndexInfo) {
            contentWrapper.bookIndexInfo = bookIndexInfo
            val logger = AppLog.logger
            if (logger.isLoggable(400)) {
                logger.log("SourceWrapper", 400, "bookIndexInfo set to: $bookIndexInfo", Logger.NO_THROWABLE,
                    LogContext.DEFAULT)
            }
        }
        AppLog.info("BookSource", "Index info: $bookIndexInfo")
        // The index is published before the node arrays and bounds, and attach runs before ready,
        // so the wrapper sees ready still false. firstIndex and lastIndex are checked to be
        // non-negative.
        this.index = index
        indexLoaded = true
        this.customTocNodes = index.flatNodes
        firstIndex = index.firstVisibleNodeId.also { CommonUtils.requireNonNegative(it) }
        lastIndex = index.lastVisibleNodeId.also { CommonUtils.requireNonNegative(it) }
        customFlatNodes = index.serviceNodes
        if (contentWrapper != null) contentWrapper.attach(this)
        ready = true
    }
}
