/*
 * Holds the metadata and table of contents of one parsed book: tags, genres, entry records, cover
 * and body page lists, links, anchors and a tree of DocumentNode. Data comes in through the add
 * and set methods while a book is parsed, or all at once through read(), which decodes a versioned
 * stream. Most string setters go through mergeField, which picks between the incoming and the
 * current value. verify() then removes duplicates, translates genres and drops unsupported covers.
 * It also flattens the node tree with flattenNodes into flatNodes (visible leaves) and
 * serviceNodes (invisible leaves), and rebuilds the counters, the first and last visible ids and
 * dominantLevel from scratch.
 */
package unnamed

import androidx.core.util.Pair as Pair2
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Comparator
import java.util.Locale

/**
 * The constructor argument typee becomes the read-only type, and a null info is replaced by a
 * default ParserSettings.
 */
class BookInfo(typee: String, info: ParserSettings?) {
    @JvmField val type: String = typee

    @JvmField var bookId: String? = null
    @JvmField var baseUri: String? = null

    /**
     * Never null: read() swaps it for the settings decoded from the stream, passing the current
     * value in.
     */
    @JvmField var info: ParserSettings = info ?: ParserSettings()

    /**
     * These lists start with small capacities; verify() and read() call trimToSize on them once
     * they are filled.
     */
    @JvmField val tags = ArrayList<TitledPriority>(4)
    @JvmField val genres = ArrayList<SubjectEntry>(4)
    @JvmField val contributors = ArrayList<ChapterNode>(2)
    @JvmField val titles = ArrayList<EntryRecord>(2)
    @JvmField val authorEntries = ArrayList<EntryRecord>(2)
    @JvmField val seriesEntries = ArrayList<EntryRecord>(2)
    @JvmField val translatorEntries = ArrayList<EntryRecord>(2)
    @JvmField val annotationEntries = ArrayList<EntryRecord>(2)
    /**
     * Reset to 0 by verify() before flattening; flattenNodes subtracts the byteSize of an absorbed
     * single child and adds the byteSize of a joined sibling.
     */
    @JvmField var contentLength = 0

    @JvmField var coverRef: Contributor? = null
    @JvmField var styleRef: Contributor? = null
    @JvmField var fontRef: Contributor? = null

    /**
     * nodes holds the roots of the tree; flatNodes and serviceNodes are the visible and the
     * invisible leaves, in document order, as collected by verify() or read().
     */
    @JvmField val nodes =  ArrayList<DocumentNode>()
    @JvmField var flatNodes = emptyArray<DocumentNode>()
    /**
     * Starts out as the same empty array as flatNodes; both are replaced together by verify() and
     * by read().
     */
    @JvmField var serviceNodes: Array<DocumentNode> = flatNodes
    /**
     * These are indices into the visible leaf queue, and -1 while no visible leaf has been added.
     */
    @JvmField var firstVisibleNodeId: Int = -1
    @JvmField var lastVisibleNodeId: Int = -1
    /**
     * Keyed by anchor id; putCiteRef keeps the first position it sees unless a later explicit one
     * replaces an implicit one.
     */
    @JvmField val citeRefs = HashMap<String, AnchorRef>()

    @JvmField var coverPages = ArrayList<String>(2)
    @JvmField var bodyPages = ArrayList<String>(2)

    @JvmField val links = ArrayList<Pair2<String?, String?>>(2)

    /**
     * Filled only by read(), from two int arrays in the stream.
     */
    @JvmField var sectionOffsets = ArrayUtils.EMPTY_INTS
    @JvmField var sectionLengths = ArrayUtils.EMPTY_INTS

    @JvmField var customTitle: String? = null
    @JvmField var title: String? = null
    @JvmField var authors: String? = null
    @JvmField var annotation: String? = null
    @JvmField var publisher: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var series: String? = null
    @JvmField var date: String? = null
    @JvmField var identifier: String? = null
    @JvmField var keywords: String? = null
    @JvmField var copyright: String? = null

    @JvmField var sourceTitle: String? = null
    @JvmField var lang: String? = null

    @JvmField var version: Int = 0
    /**
     * The TOC level with the most titled visible nodes, or -1 until verify() has run.
     */
    @JvmField var dominantLevel = -1
    /**
     * A running counter during flattening: each kept node gets its current value as childCount,
     * and an absorbed child gives its slot back.
     */
    @JvmField var nodeIndex: Int = 0
    @JvmField var namedNodeCount: Int = 0

    /**
     * Transient, so Java serialization skips it; verify() sets it to false as its first step.
     */
    @Transient
    @JvmField var needsVerify = true

    /** Set while indexing when a document's byte length could not be found, so the offsets after it are not exact. */
    @Transient
    @JvmField var lengthUnknown = false

    fun markLengthUnknown() { lengthUnknown = true }

    /**
     * The displayName of the first titles record when it is non-empty, otherwise the displayName
     * of the first annotationEntries record, which may be null or empty.
     */
    val firstAuthorName: String?
        get() = titles.firstOrNull()?.displayName()?.takeIf(String::isNotEmpty)
            ?: annotationEntries.firstOrNull()?.displayName()

    /**
     * A custom title takes precedence, so every title comparison below goes through this.
     */
    fun displayTitle(): String? = customTitle ?: title

    /**
     * Measures from the start of the first root node to the end of the last one; for example,
     * first.number 100 and a last node at 900 with total 50 give 850. Returns 0 when there are no
     * nodes.
     */
    fun contentSpan(): Int {
        val first = nodes.firstOrNull()
        val last = nodes.lastOrNull()

        return if (first != null && last != null) {
            last.number + last.total - first.number
        } else 0
    }

    /**
     * Visible plus service leaf totals; verify() logs an error when this exceeds contentSpan().
     */
    fun sectionsLength(): Int {
        var result: Int = visibleSectionsLength()

        for (el in serviceNodes)
            result += el.total

        return result
    }

    /**
     * Returns -1 when there are no root nodes, as contentEnd() does.
     */
    fun firstNodeStart(): Int = nodes.firstOrNull()?.number ?: -1

    fun contentEnd(): Int = nodes.lastOrNull()?.run { number + total } ?: -1

    fun visibleSectionsLength(): Int {
        var result = 0

        for (el in flatNodes)
            result += el.total

        return result
    }

    /**
     * Sorts a copy in ascending priority order, so the smallest priority byte wins: tags with
     * priorities 7 and 5 give the 5 one. Because sortedWith is stable, ties keep the order in
     * which the tags were added.
     */
    fun highestPriorityTag(): TitledPriority? = tags.sortedWith(TagLevelComparator()).firstOrNull()

    /**
     * Equality depends only on type, the counters, bookId and the range covered by the root nodes,
     * not on the metadata strings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookInfo) return false

        if (type != other.type) return false
        if (contentLength != other.contentLength) return false
        if (nodeIndex != other.nodeIndex) return false
        if (bookId != other.bookId) return false

        if (firstNodeStart() != other.firstNodeStart()) return false
        if (contentEnd() != other.contentEnd()) return false

        return true
    }

    fun setIdentifier(value: String?) {
        this.identifier = mergeField(value, identifier)
    }

    fun setPublisher(value: String?) {
        this.publisher = mergeField(value, publisher)
    }

    /**
     * A value equal to the shown title is ignored, so with customTitle "A", calling setTitle("A")
     * leaves title untouched.
     */
    fun setTitle(value: String?) {
        if (value != displayTitle())
            this.title = mergeField(value, title)
    }

    fun setLang(value: String?) {
        this.lang = mergeField(value, lang)
    }

    /**
     * Must run after the node tree is built, because flattenNodes asserts that each node's parent
     * link matches the tree it sits in. Counters are rebuilt every time, so calling it again
     * recomputes them instead of adding to them.
     */
    fun verify() {
        needsVerify = false

        val logger = Logger.logger

        if (logger.isLoggable(400))
            logger.log("BookIndex", 400, ":verify", LogWriter.NONE, ArrayUtils.EMPTY_OBJECTS)

        if (title == displayTitle())
            setTitle(null)

        // When no tag has priority 5, the first title found in visible, non-synthetic nodes is
        // offered as a priority-5 tag. addTag still refuses it if an intersecting tag with a lower
        // priority exists.
        if (tags.isEmpty() || !tags.any { it.priority == 5.toByte() })
            findTitle(nodes)?.run {
                addTag(this, 5)
            }

        // Each genre that has an entry in genreTranslations is removed and replaced by that
        // entry's names at index type, keeping its priority. Replacements are appended after the
        // genres that were kept, so the order of the list changes.
        if (genres.isNotEmpty()) {
            // Genres
            val list = GenreTables.genreTranslations
            val locale = Locale.getDefault()

            val currLang = displayTitle()?.lowercase(Locale.getDefault()) ?: ""
            val sysLang = locale?.language?.lowercase(Locale.getDefault()) ?: ""

            // Index 0 when either lowercased string starts with "ru", otherwise index 1.
            val type = if (currLang.startsWith("ru") || sysLang.startsWith("ru")) 0 else 1
            val replacements = ArrayList<SubjectEntry>()

            val iterator = genres.iterator()
            while (iterator.hasNext()) {
                val genre = iterator.next()
                val arr = list[genre.name]
                if (arr != null) {
                    iterator.remove()

                    for (name in arr[type])
                        replacements.add(SubjectEntry(name, genre.priority))
                }
            }

            genres.addAll(replacements)
        }

        // The LinkedHashSet drops equal pairs and keeps the first occurrence in its original
        // order; the list is rebuilt only when something was actually removed.
        var tmpList = LinkedHashSet(links)

        if (tmpList.size != links.size) {
            links.clear()
            links.addAll(tmpList)
        }

        // Removing duplicate items
        for (list in arrayOf(coverPages, bodyPages)) {
            // An entry is removed when another still-present entry is equal to it, or resolves to
            // the same canonical url and is at least as long. For example, "a.html" beside
            // "./a.html" loses because 6 <= 8. Removed slots are nulled in items, so the second of
            // two equal entries finds no partner and survives.
            val base = baseUri

            if (list.isNotEmpty()) {
                val items = list.toTypedArray<String?>()
                val iter = list.iterator()
                var index = 0

                while (iter.hasNext()) {
                    val current = iter.next()

                    for (other in items.indices) {
                        if (index == other)
                            continue

                        val candidate = items[other] ?: continue

                        // Same entry, or the same resolved url with a longer spelling elsewhere
                        if (current === candidate || current == candidate ||
                            canonicalUrl(current, base) == canonicalUrl(candidate, base) && current.length <= candidate.length
                        ) {
                            iter.remove()
                            items[index] = null
                            break
                        }
                    }

                    index++
                }
            }
        }

        // Same scan as for the pages. Here an entry is removed when it is identical to another
        // still-present entry or when current.supersedes(candidate) returns true; nulling removed
        // slots keeps a pair from removing each other.
        for (list in arrayOf<ArrayList<out Mergeable>>(tags, genres, contributors, titles, authorEntries, translatorEntries, annotationEntries)) {
            // Filter 'Very' redundant items
            if (list.isNotEmpty()) {
                val items = list.toTypedArray<Mergeable?>()
                val iter = list.iterator()
                var index = 0

                while (iter.hasNext()) {
                    val current = iter.next()

                    for (other in items.indices) {
                        if (index != other) {
                            val candidate = items[other]

                            if (candidate != null && (current === candidate || current.supersedes(candidate))) {
                                iter.remove()
                                items[index] = null
                                break
                            }
                        }
                    }

                    index++
                }
            }
        }

        // Drop covers with unsupported image formats
        val blacklistedExtensions = arrayOf("svg", "webp", "tiff")
        // A cover whose lowercased extension is in the list above is dropped.
        val it = coverPages.iterator()
        var temp: String?

        while (it.hasNext()) {
            temp = it.next()
            if (blacklistedExtensions.contains(temp.lcExtension()))
                it.remove()
        }

        // After the removals above, trimToSize releases the spare capacity of every list.
        @Suppress("UNCHECKED_CAST")
        for (v in arrayOf<ArrayList<*>>(tags, genres, contributors, titles, authorEntries, translatorEntries, annotationEntries, nodes, coverPages, bodyPages, links)) {
            (v as ArrayList<*>).trimToSize()
        }

        // Generate flat nodes
        nodeIndex = 0
        // Together with nodeIndex above, these are all rebuilt by flattenNodes, so they must start
        // from their empty values here.
        namedNodeCount = 0
        contentLength = 0
        firstVisibleNodeId = -1
        lastVisibleNodeId = -1

        val flatNodes = ArrayDeque<DocumentNode>()
        val serviceNodes = ArrayDeque<DocumentNode>()
        // levelStats has one slot per level from 0 to 31; nodes on deeper levels are not counted.
        val levelStats = IntArray(32)

        // Returns the greatest leaf length that exceeded MAX_NODE_LENGTH, or 0 if none did.
        val longestNode = flattenNodes(nodes, flatNodes, serviceNodes, levelStats, null)

        this.flatNodes = flatNodes.toTypedArray()
        this.serviceNodes = serviceNodes.toTypedArray()

        // Level with the most titled visible nodes
        var level = Int.MIN_VALUE
        // The comparison is strict, so on a tie the lowest level wins: counts [0, 3, 3, ...] give
        // level 1. When every count is 0 the result is 0, because the start value is
        // Int.MIN_VALUE.
        var dominantLevel = -1

        for (i in 0 until 32) {
            if (levelStats[i] > level) {
                dominantLevel = i
                level = levelStats[i]
            }
        }

        this.dominantLevel = dominantLevel

        // Once any visible leaf exists, flattening must have set both ids.
        if (flatNodes.isNotEmpty()) {
            CommonUtils.requireNonNegative(firstVisibleNodeId, "firstVisibleNodeId")
            CommonUtils.requireNonNegative(lastVisibleNodeId, "lastVisibleNodeId")
        }

        // These consistency checks only log the problem; they do not stop verification.
        if (contentLength > visibleSectionsLength())
            Logger.error(
                this,
                "contentLength > visibleSectionsLength (" + contentLength + " > " + visibleSectionsLength() + ")"
            )

        if (sectionsLength() > contentSpan())
            Logger.error(
                this,
                "sectionsLength > dataRangeLength (" + sectionsLength() + " > " + contentSpan() + ")"
            )

        // An html index without a base takes its first body page; setBaseUri resolves the value
        // against that same page because the base is still empty.
        if ((baseUri.let { it == null || it.isEmpty() }) && type == "html") {
            setBaseUri(bodyPages.firstOrNull())
        }

        // A leaf longer than MAX_NODE_LENGTH is reported as an analytics event labelled with type.
        // Past four times the limit it is also written to the debug log with a formatted size.
        if (longestNode > MAX_NODE_LENGTH) {
            temp = "Long TOC node (" + type + ')'

            AnalyticsTracker.trackEvent(
                "System",
                temp,
                UriUtils.roundUpMagnitude(longestNode),
                longestNode.toLong()
            )

            if (longestNode > MAX_NODE_LENGTH * 4)
                Logger.debug(
                    "BookIndex", temp + ": " + CommonUtils.formatSize(longestNode)
                )
        }
    }

    /**
     * The comparison ignores case. With prev "Ann", value "Ann Lee" replaces it, while value "Bob"
     * gives "Ann,\nBob". A value already contained in prev, such as "Lee" for prev "Ann Lee",
     * leaves prev unchanged.
     */
    fun addAuthors(value: String?) {
        if (value == null) return
        val prev = authors

        authors =
            if (prev == null || prev.isEmpty() || value.contains(prev, ignoreCase = true)) {
                value
            } else if (!prev.contains(value, true)) {
                prev + ",\n" + value
            } else {
                prev
            }
    }

    /**
     * The value is resolved against the current base, or against the first body page when there is
     * none yet. A null value or an empty result clears baseUri.
     */
    fun setBaseUri(value: String?) {
        val oldUri: String? = baseUri
        var newUri: String? = if (value != null) UrlUtilsKt.resolveUrlString(oldUri ?: bodyPages.firstOrNull(), value) else null

        if (newUri is String && newUri.isEmpty())
            newUri = null

        baseUri = newUri
    }

    fun setSeries(value: String?) {
        series = mergeField(value, series)
    }

    fun setSourceTitle(value: String?) {
        sourceTitle = mergeField(value, sourceTitle)
    }

    fun setCustomTitle(value: String?) {
        customTitle = mergeField(value, customTitle)
        setTitle(title)
    }

    /**
     * A fragment such as "#note1" is returned unchanged. Anything else is resolved against
     * baseUri, and the original is returned when that resolution comes back empty.
     */
    fun resolveUri(uri: String): String {
        val uriLen = uri.length

        if (uriLen != 0 && uri[0] == '#')
            return uri

        val value = UrlUtilsKt.resolveUrlString(baseUri, uri)

        return if (value.isNotEmpty()) value else uri
    }

    fun setAnnotation(value: String?) {
        annotation = mergeField(value?.trim(), annotation)
    }

    /**
     * A null or blank a keeps b, and a null b takes a. Otherwise a wins only if b is at most twice
     * as long as a and either a has no encoding errors or b has them too. For example, a "Title"
     * (5 chars) loses to b "A much longer title" (19 chars), since 19 > 10.
     */
    fun mergeField(a: String?, b: String?): String? {
        if (a == null || a.isBlank())
            return b

        return if (b == null || (b.length <= (a.length shl 1)) && (
                    !AsciiUtils.hasEncodingErrors(a) || AsciiUtils.hasEncodingErrors(b)
                    )) a else b
    }

    /**
     * Whitespace is normalized first, and text with encoding errors is demoted to priority 7. The
     * tag is skipped when an existing tag with an equal or smaller priority intersects it,
     * compared with ignoreCase set to true.
     */
    fun addTag(value: String?, priority: Byte) {
        if (value == null) return
        var value = normalizeWhitespace(value, false)
        if (value.isEmpty()) return

        val asciiError = AsciiUtils.hasEncodingErrors(value)
        val priority: Byte = if (asciiError) 7 else priority

        if (tags.isEmpty() || !tags.any { it.priority <= priority && CommonUtils.hasIntersectionWith(it.title, value, true) }) {
            tags.add(TitledPriority(value, priority))
        }
    }

    /**
     * A priority outside 1..100 is logged and replaced by 50. The stored name is the parent from
     * genreParents when that entry is non-empty, otherwise the name itself.
     */
    fun addGenre(name: String, priority: Byte = 50) {
        val priority: Byte =
            if (priority in 1.toByte()..100.toByte()) priority else 50.toByte().also {
                Logger.error(
                    this, "Invalid Genre match: " + priority + " (" + name + ")",
                )
            }

        val parent = GenreTables.genreParents[name]?.takeIf(String::isNotEmpty) ?: name
        genres.add(SubjectEntry(parent, priority))
    }

    /**
     * Math.round on a Double yields a Long, and any result outside the byte range throws. For
     * example, 127.6 rounds to 128, which becomes -128 as a byte, so the check fails.
     */
    fun addGenreRounded(name: String, rawPriority: Double) {
        val rounded = Math.round(rawPriority)
        val priority = rounded.toByte()

        if (rounded != priority.toLong())
            throw ArithmeticException("Byte overflow: " + rounded + " -> " + priority)

        addGenre(name, priority)
    }

    fun addLink(rel: String?, uri: String?) {
        links.add(Pair2(rel, uri))
    }

    /**
     * An explicit position replaces an implicit one, but nothing replaces an explicit position,
     * and a repeated implicit id keeps its first position.
     */
    fun putCiteRef(id: String, pos: Int, explicit: Boolean) {
        val map = citeRefs
        val ref = map[id]

        if (ref == null || explicit && !ref.isExplicit) {
            map[id] = AnchorRef(pos, explicit)
        }
    }

    /**
     * Depth-first, in order: an invisible node is skipped together with its subtree. A synthetic
     * node or one with synthTitle offers no title of its own, but its children are still searched.
     */
    fun findTitle(nodes: ArrayList<DocumentNode>?): String? {
        if (nodes == null)
            return null

        var result: String?

        for (i in 0 until nodes.size) {
            val node = nodes[i]

            if (node.invisible)
                continue

            if (!node.synthetic && !node.synthTitle) {
                result = node.title

                if (result != null)
                    return result
            }

            result = findTitle(node.children)
            if (result != null)
                return result
        }

        return null
    }

    /**
     * Recursive: each parent is flattened through its children first, then its range is clamped to
     * them and a lone child may be absorbed. Short untitled synthetic siblings are joined into the
     * previous node, and kept leaves go to destination or invisible. Zero-length leaves are
     * removed from nodes, which also edits the caller's tree. Returns the longest over-limit leaf.
     */
    fun flattenNodes(
        nodes: ArrayList<DocumentNode>,
        destination: ArrayDeque<DocumentNode>,
        invisible: ArrayDeque<DocumentNode>,
        levelStats: IntArray,
        parent: DocumentNode?
    ): Int {
        val iterator = nodes.iterator()
        var node: DocumentNode

        var length: Int
        var children: ArrayList<DocumentNode>?

        var prevNode: DocumentNode? = null

        var longestNode = 0
        var tmp: Int

        while (iterator.hasNext()) {
            node = iterator.next()
            val pos = node.number

            CommonUtils.requireNonNegative(pos, "el.pos")

            // The parent link must be the same object as the node whose children are being walked;
            // read() and the parser both have to keep it so.
            if (node.parent !== parent) {
                throw AssertionError(
                    "Ref at #" + pos + " has incorrect parent (" + node.parent +
                            " !== " + parent + ")"
                )
            }

            length = node.total
            children = node.children

            if (children != null) {
                // Only parts are listed (flat nodes, the TOC): an untitled first part takes the
                // title of its node, as a lone part does when the node absorbs it below.
                if (children.first().title == null) children.first().setTitle(node.title)
                // Children are flattened before this node's range is checked, so the last and
                // first children seen below already reflect their own adjustments.
                tmp = flattenNodes(children, destination, invisible, levelStats, node)
                if (tmp > longestNode)
                    longestNode = tmp

                val last = children.last()
                tmp = last.number + last.total
                var subStartDiff: Int

                // A parent without a positive length takes the span to its last child's end: pos
                // 100 with a last child ending at 400 gets 300.
                if (length <= 0) {
                    val expected = tmp - pos
                    Logger.error(
                        this,
                        "Ref at #" + pos + " has length <= 0 (" + length + "; should be \u2248" + expected + ')'
                    )
                    node.total = expected
                    length = expected
                }

                // The end is forced onto the last child's end. Ending short is logged, while
                // ending past it is trimmed without a log: pos 100 with length 500 and children
                // ending at 400 becomes 300.
                if ((pos + length) != tmp) {
                    if ((pos + length) < tmp)
                        Logger.error(
                            this,
                            "Ref at #" + pos + " ended before last child (" + (pos + length) + " < " + tmp + ')'
                        )

                    length = tmp - pos
                    node.total = length
                }

                // Verify contents
                val first = children.first()
                tmp = first.number
                subStartDiff = tmp - pos

                // A parent that starts before its first child is moved forward: pos 100 with the
                // first child at 120 gets number 120 and loses 20 from its length.
                if (subStartDiff > 0) {
                    length -= subStartDiff
                    CommonUtils.requireNonNegative(length, "el.length after first child checks")
                    node.total = length
                    node.number = tmp
                } else if (subStartDiff < 0) {
                    throw AssertionError("Ref started after first child (#" + pos + " > " + tmp + ')')
                }

                val localPos = node.subIndex
                val childLocalPos = first.subIndex
                val localDiff = childLocalPos - localPos

                // The same check applies to subIndex. When the positions already agree, the length
                // shrinks by the subIndex difference, and a disagreement between the two
                // differences is logged.
                if (localDiff > 0) {
                    if (subStartDiff == 0) {
                        length -= localDiff
                        node.total = length
                    } else if (subStartDiff != localDiff) {
                        Logger.error(
                            this, "Ref posDiff != lPosDiff (" + subStartDiff + " != " + localDiff + ')'
                        )
                    }

                    node.subIndex = childLocalPos
                } else if (localDiff < 0) {
                    throw AssertionError("Ref started after first child (localPos) (#" + localPos + " > " + childLocalPos + ')')
                }
            } else if (length <= 0) {
                val s = "Ref has length <= 0: $node"

                if (length == 0) {
                    Logger.error(this, s)
                    iterator.remove()
                    continue
                }

                throw AssertionError(s)
            }

            // A lone child with a compatible title and the same visibility is folded into its
            // parent, which takes the child's range, byteSize and children. The child's own
            // counting from the recursion is undone: nodeIndex, namedNodeCount and levelStats.
            if (children != null && children.size == 1) {
                val title = node.title
                val child = children[0]

                val cTitle = child.title

                if ((cTitle == null || title == null || cTitle == title)
                    && node.invisible == child.invisible
                ) {
                    children = child.children
                    node.children = children

                    if (children != null || child.pageOffset != -1)
                        nodeIndex--

                    if (cTitle != null) {
                        namedNodeCount--

                        if (child.level < levelStats.size && !child.invisible)
                            levelStats[child.level.toInt()]--
                    }

                    // The parent must not carry its own content before it takes over the child's
                    // byteSize.
                    if (node.byteSize > 0) {
                        throw AssertionError("contentLength is inconsistent at #" + pos + " (" + node.byteSize + ')')
                    }

                    node.number = child.number
                    node.subIndex = child.subIndex
                    node.total = child.total
                    node.byteSize = child.byteSize
                    // This subtracts the child's byteSize, since node.byteSize now holds it.
                    contentLength -= node.byteSize

                    if (title == null)
                        node.setTitle(cTitle)

                    // Grandchildren move up one level: their parent becomes this node and their
                    // level becomes node.level + 1, which toShortExact rejects if it overflows.
                    if (children != null) {
                        val level = CommonUtils.toShortExact(node.level + 1)

                        for (i in children.indices) {
                            val sub = children[i]
                            sub.parent = node
                            sub.setLevel(level)
                        }
                    } else if (node.invisible) {
                        if (invisible.pollLast() !== child) {
                            throw AssertionError("serviceNodes is inconsistent at #$pos")
                        }
                    } else {
                        // The child was the last leaf queued, so the last visible id steps back to
                        // the entry before it: with 5 queued, the child is at index 4 and the id
                        // becomes 3.
                        lastVisibleNodeId = (destination.size - 2)

                        if (destination.pollLast() !== child) {
                            throw AssertionError("flattenTOC is inconsistent at #$pos")
                        }
                    }
                }
            }

            if (length > 0) {
                if (prevNode != null) {
                    tmp = prevNode.number + prevNode.total

                    // Siblings must not overlap: a node has to start at or after the previous
                    // node's end.
                    if (pos < tmp) {
                        var start = prevNode.number

                        throw AssertionError(
                            "Ref is overlapping with previous (" +
                                    start + " + " + prevNode.total + " > " + pos + ')'
                        )
                    }

                    // tmp is now the span from the previous node's start to this node's end.
                    tmp = (pos + length) - prevNode.number

                    // Join short untitled synthetic nodes from the same file into the previous one
                    if (node.synthetic && node.title == null && node.file == prevNode.file
                            && (children != null) == (prevNode.children != null)
                            && node.invisible == prevNode.invisible
                            && length <= 2662.4 && tmp <= 5324.8) {

                        // The previous node grows to cover this one: prev at 1000 with total 300,
                        // plus this node at 1300 with length 200, gives a total of 500. Its
                        // byteSize and contentLength grow by this node's byteSize.
                        prevNode.total = tmp
                        tmp = node.byteSize
                        prevNode.byteSize += tmp
                        contentLength += tmp

                        if (children != null) {
                            if (prevNode.children == null)
                                prevNode.children = ArrayList(children.size)

                            prevNode.children!!.addAll(children)
                            prevNode.children!!.trimToSize()
                        } else if (node.invisible) {
                            // This node is never queued, so the previous node must still be the
                            // last entry in its queue.
                            if (invisible.peekLast() !== prevNode) {
                                throw AssertionError("serviceNodes is inconsistent at #$pos")
                            }
                        } else {
                            lastVisibleNodeId = (destination.size - 1)

                            if (destination.peekLast() !== prevNode) {
                                throw AssertionError("flattenTOC is inconsistent at #" + pos)
                            }
                        }

                        // Remove
                        iterator.remove()
                        continue
                    }
                }

                // Post-increment: the node takes the current counter value and the counter moves
                // on.
                node.childCount = nodeIndex++

                if (node.title != null) {
                    namedNodeCount++

                    if (node.level < levelStats.size && !node.invisible)
                        levelStats[node.level.toInt()]++
                }

                node.assignPage(this)

                CommonUtils.requireNonNegative(node.byteSize, "el.contentLength")
                CommonUtils.requireNonNegative(node.level.toInt(), "el.level")
                CommonUtils.requireNonNegative(length, "length")

                // Only leaves are queued. A visible leaf sets the last id, and the first id too if
                // it is still unset. A visible leaf whose length and byteSize both exceed
                // MAX_NODE_LENGTH is warned about and counts toward longestNode.
                if (children == null) {
                    if (!node.invisible) {
                        lastVisibleNodeId = destination.size

                        if (firstVisibleNodeId < 0)
                            firstVisibleNodeId = lastVisibleNodeId

                        destination.addLast(node)

                        if (length > MAX_NODE_LENGTH && node.byteSize > MAX_NODE_LENGTH) {
                            Logger.warn("BookIndex", "TOC Node length is greater than " + MAX_NODE_LENGTH + " (#" + pos + " -> " + length + " bytes)")

                            if (length > longestNode)
                                longestNode = length
                        }
                    } else {
                        // Invisible leaves must have no pageOffset, and unless isContent() is true
                        // they must have no byteSize.
                        invisible.addLast(node)

                        if (node.pageOffset != -1)
                            throw AssertionError("contentPos != -1 in invisible node (" + node.pageOffset + ')')

                        if (!node.isContent() && node.byteSize != 0)
                            throw AssertionError("contentLength != 0 in typed node (" + node.byteSize + ')')
                    }
                } else {
                    // Parents carry no page or content of their own; that belongs to their leaves.
                    children.trimToSize()

                    if (node.pageOffset != -1)
                        throw AssertionError("contentPos != -1 in parent node (" + node.pageOffset + ')')

                    if (node.byteSize != 0)
                        throw AssertionError("contentLength != 0 in parent node (" + node.byteSize + ')')
                }

                // Absorbing and joining must leave a non-empty list that is still the node's own
                // children object.
                if ((children != null && children.isEmpty()) || children !== node.children)
                    throw AssertionError("children is inconsistent at #$pos")

                prevNode = node
            } else {
                // A node left here without a positive length is removed; a parent or a non-zero
                // length at this point throws.
                if (children != null || length != 0)
                    throw AssertionError("Ref has length <= 0 (second check): $node")

                iterator.remove()
            }
        }

        return longestNode
    }

    /** The url resolved against the base, for telling spellings of one address apart. */
    private fun canonicalUrl(url: String, base: String?): String =
        UrlUtilsKt.resolveUrlString(base, url).ifEmpty { url }.removeSuffix("/")

    /** Anchor entries, for the memory estimate of the caches. */
    val entryCount: Int
        get() = citeRefs.size

    /** Pages of a paged (html) index: its visible sections. */
    fun pageCount(): Int = flatNodes.size

    /** A one-line description of the index, for logs. */
    fun summary(): String =
        "$type: $nodeIndex TOC nodes (${flatNodes.size} flat), $contentLength content, " + highestPriorityTag()

    // The names the HTML indexer gives the fields above: its language is the FB2 lang
    // (customTitle), its document id the FB2 document id (series), its generator the FB2
    // program-used (publisher), its date the title-info date (coverRef), its canonical urls the
    // src-urls (bodyPages), its unknown <meta> pairs the custom-info pairs (links), its rights
    // the EPUB rights (lang).

    var language: String?
        get() = customTitle
        set(value) {
            customTitle = value
        }

    /**
     * Splits on commas and semicolons, trims the parts, drops empty ones and removes exact
     * duplicates: "en; ru,en" gives [en, ru].
     */
    val languageList: List<String>
        get() = language?.split(',', ';')?.map(String::trim)?.filter(String::isNotEmpty)?.distinct() ?: emptyList()

    var docId: String?
        get() = series
        set(value) {
            series = value
        }

    var generator: String?
        get() = publisher
        set(value) {
            publisher = value
        }

    var pubDate: Contributor?
        get() = coverRef
        set(value) {
            coverRef = value
        }

    val canonicalUrls: ArrayList<String>
        get() = bodyPages

    val metaTags: ArrayList<Pair2<String?, String?>>
        get() = links

    /**
     * Returns customTitle when set, otherwise title.
     */
    fun languageOrNull(): String? = displayTitle()

    /** Stores the languages as one clean, comma-separated list. */
    fun updateLanguages(list: List<String>) {
        language = if (list.isEmpty()) null else list.joinToString(", ")
    }

    /** The current value with the new one added: a value that holds the other replaces it, else ", " joins them. */
    fun appendValue(value: String?, current: String?): String? {
        // With current "a", value "b" gives "a, b", while value " A b " is trimmed to "A b", which
        // contains "a" ignoring case and so replaces it.
        val text = value?.trim()
        if (text.isNullOrEmpty()) return current

        return if (current.isNullOrEmpty() || text.contains(current, true)) text
        else if (current.contains(text, true)) current
        else "$current, $text"
    }

    /**
     * The Int priority is converted to a byte by CommonUtils.toByteValue before it goes to addTag.
     */
    fun addTitle(value: String?, priority: Int) = addTag(value, CommonUtils.toByteValue(priority))

    /**
     * Keywords are merged into the authors field with the same rules as addAuthors.
     */
    fun addKeywords(value: String?) = addAuthors(value)

    /**
     * The value is merged into lang through mergeField.
     */
    fun setRightsLink(value: String?) = setLang(value)

    fun resolveUrl(uri: String): String = resolveUri(uri)

    /**
     * The comparator casts both arguments to TitledPriority and orders them by ascending priority
     * byte.
     */
    class TagLevelComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T) = compareValues(
            (a as TitledPriority).priority, (b as TitledPriority).priority
        )
    }

    companion object {
        @JvmField val EMPTY: BookInfo? = null

        /**
         * toShortExact fails at class initialization if the value does not fit in a Short.
         */
        @JvmField val MAX_NODE_LENGTH: Short = CommonUtils.toShortExact(8192)

        /**
         * Values carry no tags, so each one is read by position in exactly this order. Returns
         * null when the header varint is not 2, or when desiredVersion is non-negative and differs
         * from the stored version; a negative desiredVersion accepts any version.
         */
        @JvmStatic
        fun read(
            inputStream: InputStream,
            desiredVersion: Int,
            info: ParserSettings?
        ): BookInfo? {
            val buf = ParcelReader(inputStream, DEFAULT_BUFFER_SIZE)

            val header = buf.readVarInt(true)

            if (header != 2)
                return null

            val version = buf.readVarInt(true)

            if (desiredVersion >= 0 && version != desiredVersion)
                return null

            // The type string must be present; a null string here throws.
            val b = BookInfo(buf.readString()!!, info)
            b.version = version
            b.dominantLevel = buf.readByte().toInt()
            b.info = ParserSettings.read(buf, b.info)

            val tags = b.tags
            var id: Int

            // Tags are stored as a count followed by pairs of text and priority byte; genres use
            // the same layout.
            id = buf.readVarInt(true)
            if (id > 0) {
                tags.ensureCapacity(id)

                for (x in 1..id) {
                    val text = buf.readString()!!
                    val priority = buf.readByte()
                    tags.add(TitledPriority(text, priority))
                }
            }

            tags.trimToSize()

            val genres = b.genres

            id = buf.readVarInt(true)
            if (id > 0) {
                genres.ensureCapacity(id)

                for (x in 1..id) {
                    val text = buf.readString()!!
                    val priority = buf.readByte()
                    genres.add(SubjectEntry(text, priority))
                }
            }

            genres.trimToSize()

            CommonUtils.readSequenceList(buf, b.contributors)

            // Records
            for (i in 0..4) {
                val output = when(i) {
                    0 -> b.titles
                    1 -> b.authorEntries
                    2 -> b.seriesEntries
                    3 -> b.translatorEntries
                    else -> b.annotationEntries
                }

                val values = Role.values()

                id = buf.readVarInt(true)
                if (id > 0) {
                    output.ensureCapacity(id)
                    var record: EntryRecord

                    for (j in 1..id) {
                        record = EntryRecord()
                        record.head = buf.readString()
                        record.kind = buf.readString()
                        record.tail = buf.readString()
                        record.quoted = buf.readString()
                        record.ref = buf.readString()
                        record.note = buf.readString()
                        record.code = buf.readString()
                        // Alternates are a count followed by key and value strings; a count of 0
                        // leaves the array null.
                        val altCount = buf.readVarInt(true)
                        if (altCount > 0) {
                            val array = arrayOfNulls<LabeledText>(altCount)
                            for (k in 0 until altCount) {
                                val key = buf.readString()!!

                                val value = buf.readString()
                                array[k] = LabeledText(key, value)
                            }

                            record.alternates = array.requireNoNulls()
                        } else {
                            record.alternates = null
                        }

                        val flagCount = buf.readVarInt(true)
                        if (flagCount > 0) {
                            val array = arrayOfNulls<Role>(flagCount)
                            for (k in 0 until flagCount) {
                                val flag = buf.readByte()
                                // Each flag byte is read as unsigned and used as an index into
                                // Role.values(), so 0xFF looks up index 255 and throws if Role has
                                // fewer entries.
                                array[k] = values[flag.toUByte().toInt()]
                            }

                            record.flags = array.requireNoNulls()
                        } else {
                            record.flags = null
                        }

                        output.add(record)
                    }
                }

                output.trimToSize()
            }

            b.coverRef = CommonUtils.readStringPair(buf)
            b.styleRef = CommonUtils.readStringPair(buf)
            b.fontRef = CommonUtils.readStringPair(buf)

            val coverPages = b.coverPages

            id = buf.readVarInt(true)
            if (id > 0) {
                coverPages.ensureCapacity(id)

                for (x in 1..id) {
                    coverPages.add(buf.readString()!!)
                }
            }

            coverPages.trimToSize()

            val bodyPages = b.bodyPages

            id = buf.readVarInt(true)
            if (id > 0) {
                bodyPages.ensureCapacity(id)

                for (x in 1..id) {
                    bodyPages.add(buf.readString()!!)
                }
            }

            bodyPages.trimToSize()

            // Links
            val links = b.links

            id = buf.readVarInt(true)
            if (id > 0) {
                links.ensureCapacity(id)
                for (x in 1..id) {
                    val rel = buf.readString()
                    val href = buf.readString()
                    links.add(Pair2(rel, href))
                }
            }

            links.trimToSize()

            b.sectionOffsets = CommonUtils.readIntArray(buf, true)
            b.sectionLengths = CommonUtils.readIntArray(buf, true)

            // Each anchor has a marker flag that adds the "cite_ref~" prefix to its key, and every
            // entry is stored as not explicit.
            id = buf.readVarInt(true)
            if (id > 0) {
                val refMap: MutableMap<String, AnchorRef> = b.citeRefs
                var hasMarker: Boolean
                var key: String
                var pos: Int

                for (x in 1..id) {
                    hasMarker = buf.readBoolean()
                    key = buf.readString()

                    if (hasMarker)
                        key = "cite_ref~" + key

                    pos = buf.readVarInt(true)

                    refMap[key] = AnchorRef(pos, false)
                }
            }

            val flatNodes = ArrayDeque<DocumentNode>()
            val content = ArrayDeque<DocumentNode>()
            val host: MutableList<DocumentNode> =  b.nodes

            // Rebuilds the tree into b.nodes and fills both leaf queues in one pass, so verify()
            // is not needed to get flatNodes.
            CommonUtils.readNodes(buf, host, flatNodes, content, 0, null, b)

            b.flatNodes = flatNodes.toTypedArray()
            b.serviceNodes = content.toTypedArray()

            // The strings go through the merging setters on a fresh instance. Because
            // setCustomTitle runs first, a stored title equal to the custom title is not assigned.
            b.setCustomTitle(buf.readString())
            b.setTitle(buf.readString())
            b.setAnnotation(buf.readString())
            b.addAuthors(buf.readString())
            b.setPublisher(buf.readString())

            b.subtitle = b.mergeField(buf.readString(), b.subtitle)
            b.setSeries(buf.readString())
            b.date = b.mergeField(buf.readString(), b.date)
            b.setIdentifier(buf.readString())

            b.keywords = b.mergeField(buf.readString(), b.keywords)
            b.copyright = b.mergeField(buf.readString(), b.copyright)
            b.setSourceTitle(buf.readString())
            b.setLang(buf.readString())
            b.bookId = buf.readString()
            // The base is read last, after bodyPages, so an empty base at this point resolves the
            // value against the first body page.
            b.setBaseUri(buf.readString())

            buf.close()

            return b
        }

        @JvmStatic
        fun normalizeWhitespace(title: String, single: Boolean): String {
            val length = title.length

            if (length == 0)
                return title

            var output: CharArray? = null
            var cursor = 0
            var spaceQueue = 0
            var segmentStart = 0

            while (true) {
                var hasNewLine = false
                var spaceCount = 0

                // Scan until a whitespace run that has to be rewritten
                while (cursor < length) {
                    val curr = title[cursor]

                    if (curr > ' ' && curr != '\u00A0') {
                        // A non-space char ends a run that must be rewritten: one with a newline,
                        // more than one char, a lone non-space whitespace char, or a single
                        // leading char.
                        if (hasNewLine || spaceCount > 1 || spaceCount == 1 && (cursor == 1 || title[cursor - 1] != ' '))
                            break

                        spaceCount = 0
                    } else {
                        spaceCount++

                        if (curr == '\n')
                            hasNewLine = true
                    }

                    cursor++
                }

                if (output != null || spaceCount > 0) {
                    if (output == null)
                        // The buffer is allocated only once a rewrite is needed. When single is
                        // false it gets half the length again as room for the added periods.
                        output = CharArray(if (single) length else length / 2 + length)

                    val segmentEnd = cursor - spaceCount

                    if (segmentEnd > segmentStart) {
                        // spaceQueue is the write position in output; the segment before the run
                        // is copied there, without the run itself.
                        title.toCharArray(output, spaceQueue, segmentStart, segmentEnd)
                        var end = segmentEnd - segmentStart + spaceQueue

                        if (cursor < length) {
                            var separator = '\n'

                            if (hasNewLine) {
                                if (!single) {
                                    if (output[end - 1] != '.') {
                                        output[end] = '.'
                                        end++
                                    }

                                    separator = ' '
                                }
                            } else {
                                separator = ' '
                            }

                            spaceQueue = end + 1
                            output[end] = separator
                        } else {
                            spaceQueue = end
                        }
                    }

                    // The next segment starts at the char that ended the run; the cursor++ below
                    // only moves the scan past it, and the char is copied with that segment.
                    segmentStart = cursor
                }

                if (cursor >= length)
                    return output?.let { String(it, 0, spaceQueue) } ?: title

                cursor++
            }
        }
    }
}
