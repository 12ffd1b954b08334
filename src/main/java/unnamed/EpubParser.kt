/*
 * Reads an EPUB archive into a BookInfo: every archive entry becomes an EpubResource keyed by its
 * path, and the parse methods resolve hrefs from the package and navigation documents against that
 * map. parseMetadata walks the OPF metadata element, matching each refining meta element to the
 * title, identifier or contributor it refines, and copies the results into info. parseNavigation
 * reads the NCX navMap, or the EPUB 3 nav lists and landmarks when there is no navMap, into
 * navPoints, guide and typedResources. Href lookups go through findResourceRelative, which tries
 * basePath, the bare path, the referrer's folder and finally the file name alone. collectSpine and
 * collectNavLabels flatten an already parsed navPoints tree.
 */
package unnamed

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TreeSet
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.parser.Parser
import org.jsoup.select.Elements

/**
 * charsetHolder is only handed on to the BookInfo; the parser itself reads the TOC as UTF-8 when
 * it is XML and lets jsoup detect the charset otherwise.
 */
class EpubParser(val zip: ArchiveBase, charsetHolder: ParserSettings?) {
    val info = BookInfo("epub", charsetHolder)
    /**
     * When not empty, findResourceRelative tries this prefix before the bare href, so an href such
     * as "text/ch1.xhtml" with basePath "OEBPS/" is looked up first as "OEBPS/text/ch1.xhtml".
     */
    var basePath: String = ""
    /**
     * Filled once by the init block, one entry per archive entry, keyed by the entry path exactly
     * as the archive reports it.
     */
    val resources: HashMap<String, EpubResource> = HashMap()
    /**
     * Maps a landmark type to its reference; addGuideReference overwrites, so the last anchor of a
     * type wins here.
     */
    var guide: Map<String, GuideReference> = Collections.emptyMap()
    /**
     * Maps a type name such as "ncx" or "toc" to a resource; addGuideReference never overwrites,
     * so the first anchor of a type wins here, unlike guide.
     */
    var typedResources: Map<String, EpubResource> = Collections.emptyMap()
    var spine: List<SpineItem> = Collections.emptyList()
    var navPoints: List<NavPoint> = Collections.emptyList()
    var titleEntries: List<TitleEntry> = Collections.emptyList()
    var publishers: List<String> = Collections.emptyList()
    var descriptions: List<String> = Collections.emptyList()
    var rights: List<String> = Collections.emptyList()
    var subjects: List<String> = Collections.emptyList()
    var languages: List<String> = Collections.emptyList()
    var identifiers: List<IdentifierEntry> = Collections.emptyList()
    var creators: List<PersonEntry> = Collections.emptyList()
    var contributors: List<PersonEntry> = Collections.emptyList()
    var dates: List<DateEntry> = Collections.emptyList()
    /**
     * Property meta values keyed by property name, excluding refining metas and the media entries
     * in skipMeta; a repeated property keeps the last value.
     */
    var metaProperties: Map<String, String?> = Collections.emptyMap()
    /**
     * Name/content meta pairs, excluding "cover" in any case; the value is null when the content
     * attribute is absent.
     */
    var metaNames: Map<String, String?> = Collections.emptyMap()

    /**
     * Set by parseNavigation when the TOC resource has encryptedWith set; navigation is then left
     * unparsed.
     */
    var encrypted = false
    /**
     * May be set before parseNavigation; if it is still null, parseNavigation fills it through
     * findResourceForElement.
     */
    var tocResource: EpubResource? = null

    /**
     * Non-null only while parseMetadata runs: keys are the raw refines values (usually "#id"), and
     * takeRefiners removes entries as they are used, so whatever is left at the end is reported as
     * unhandled.
     */
    var refiners: HashMap<String?, MutableList<Element>>? = null

    /**
     * Builds href -> (anchor -> label) for the whole tree, depth first; a point without an anchor
     * is stored under "", and a later point with the same href and anchor replaces the earlier
     * label.
     */
    fun collectNavLabels(points: List<NavPoint?>, out: HashMap<String, HashMap<String, String>>) {
        for (point in points) {
            if (point == null) continue
            val res = point.resolveResource() ?: continue
            val path: String = res.href
            var labels = out[path]
            if (labels == null) {
                labels = HashMap()
                out[path] = labels
            }
            var anchor = point.anchor
            if (anchor == null) {
                anchor = ""
            }
            labels[anchor] = point.label
            val children = point.children
            if (children != null) collectNavLabels(children, out)
        }
    }

    /**
     * Falls back on the archive's own lookup by name, then maps the found entry back to the
     * resources map, trying its path as given and then with separatorsToUnix applied; the error is
     * logged only when the entry exists but no resource is keyed by its path.
     */
    fun findResourceByName(name: String): EpubResource? {
        val entry = zip.findEntry(name) ?: return null
        val entryName = entry.entryPath
        var res = resources[entryName]
        if (res == null) res = resources[entryName.separatorsToUnix()]
        if (res == null) {
            Logger.error("EpubIndexer", "Can't get EPUB resource by name [$entryName]")
        }
        return res
    }

    /**
     * Makes the by-name warning in findResourceByPath appear at most once per parser.
     */
    var foundByNameOnly = false
    /**
     * Tries an exact key, then the separatorsToUnix form, then only the file name, so
     * "OEBPS/Text/ch1.xhtml" can still match an entry stored as "OEBPS/text/ch1.xhtml" if the
     * archive finds "ch1.xhtml" by name.
     */
    fun findResourceByPath(path: String): EpubResource? {
        var res = resources[path]
        if (res == null) res = resources[path.separatorsToUnix()]
        if (res == null) {
            res = findResourceByName(path.toFileName())
            if (res != null && !foundByNameOnly) {
                foundByNameOnly = true
                Logger.warn("EpubIndexer", "EPUB resource [$path] is found only by name (" + zip.path + ")")
            }
        }
        return if (res != null) res else findResourceByName(path.toFileName())
    }

    /**
     * A typed key such as "ncx" is checked first; any other string is treated as an href and
     * resolved relative to referrer.
     */
    fun findTypedResource(path: String, referrer: String?): EpubResource? {
        val res = typedResources[path]
        return res ?: findResourceRelative(path, referrer)
    }

    /**
     * Call order matters: the resources map, and any guide entries, should be filled before this
     * runs. An encrypted TOC sets encrypted and returns without touching navPoints or guide.
     */
    fun parseNavigation() {
        if (tocResource == null) tocResource = findResourceForElement(null, null)
        // Reached only when neither a preset tocResource nor any fallback in
        // findResourceForElement found a TOC.
        val tocResource: EpubResource = this.tocResource ?: throw CoreException("TOC resource is not found", null, null, 6)
        if (tocResource.encryptedWith != null) {
            encrypted = true
            return
        }
        val tocPath: String = tocResource.href
        val xml = tocResource.isXml()
        val src = tocResource.entry
        // An XML TOC such as an NCX is decoded as UTF-8 and parsed with the XML parser; otherwise
        // the stream goes to the HTML parser with a null charset, so jsoup detects the encoding.
        val doc = if (xml) Jsoup.parse(String(src!!.readBytes(), Charsets.UTF_8), "", Parser.xmlParser()) else Jsoup.parse(src!!.openStream(), null, "")

        // meta
        for (el in ElementUtils.selectNsTag(doc, "doctitle", "ncx")) info.addTag(el.text()!!, 0)
        for (el in doc.select("head > title")) info.addTag(el.text()!!, 0)
        // NCX meta elements are matched without a namespace, XHTML ones in the "xhtml" namespace;
        // blank values are skipped.
        for (el in ElementUtils.selectNsTag(doc, "meta[name]", if (xml) null else "xhtml")) {
            val value = ElementUtils.nsAttr(el, "content", if (xml) null else "xhtml")
            if (value == null || value.isBlank()) continue
            val match = ElementUtils.nsAttr(el, "name", if (xml) null else "xhtml")
            // The name is lowercased only for matching; the link key built below keeps the
            // original case, for example "ncx:dtb:uid".
            when (match?.lowercase(Locale.getDefault())) {
                "dtb:depth", "dtb:totalpagecount", "dtb:maxpagenumber" -> {}

                "dtb:generator" -> if (info.publisher.isNullOrBlank()) {
                    // The generator fills an empty publisher; a different value is kept as a link,
                    // and an identical one is dropped.
                    info.setPublisher(value)
                } else if (value != info.publisher) info.addLink((if (xml) "ncx" else "xhtml") + ":" + match, value)

                "dtb:uid" -> if (info.series.isNullOrBlank()) {
                    // dtb:uid fills an empty series the same way; parseMetadata checks the same
                    // series field, so whichever method runs first claims it.
                    info.setSeries(value)
                } else if (value != info.series) info.addLink((if (xml) "ncx" else "xhtml") + ":" + match, value)

                else -> info.addLink((if (xml) "ncx" else "xhtml") + ":" + match, value)
            }
        }

        // navigation structure
        val slash = tocPath.lastIndexOf('/')
        // The TOC's folder with a trailing slash, prefixed to every nav href: "OEBPS/toc.ncx"
        // gives "OEBPS/", and "toc.ncx" gives "".
        val rel: String = if (slash == -1) "" else tocPath.substring(0, slash + 1)
        val navMapNodes: Elements = ElementUtils.selectNsTag(doc, "navMap", "ncx")
        // An NCX navMap takes precedence; EPUB 3 nav elements are read only when the document has
        // no navMap.
        if (navMapNodes.size > 0) {
            val navMap = navMapNodes[0].children()
            navPoints = parseNavPoints(navMap, rel, tocPath)
        } else {
            var landmarksProcessed = false
            for (nav in ElementUtils.selectNsTag(doc, "nav", "epub")) {
                val type = ElementUtils.nsAttr(nav, "type", "epub") ?: continue
                when (type) {
                    "toc" -> {
                        // Only the first toc nav that produces points is used; if it yields
                        // nothing, a later toc nav is still tried.
                        if (landmarksProcessed && !navPoints.isEmpty()) continue
                        landmarksProcessed = true
                        val parent = NavPoint()
                        for (node in nav.childNodes()) {
                            if (node !is Element) continue
                            val nodeName = node.tagName()
                            // Only direct ol/ul children of the nav hold entries; the NavPoint
                            // made here serves just as a container, and its children become
                            // navPoints.
                            if (nodeName == "ol" || nodeName == "ul") collectNavChildren(node.childNodes(), rel, parent, tocPath)
                        }
                        val children = parent.children
                        if (children != null && !children.isEmpty()) navPoints = children
                    }

                    "landmarks" -> {
                        val anchors = nav.getElementsByTag("a")
                        // Both maps are copied and assigned to the fields before the loop, so the
                        // references added below go into the new maps and the originals are left
                        // as they were.
                        val nt: HashMap<String, EpubResource> = copyMapWithCapacity(typedResources, anchors.size)
                        typedResources = nt
                        val r: HashMap<String, GuideReference> = copyMapWithCapacity(guide, anchors.size)
                        guide = r
                        val referrer = tocPath
                        for (anchor in anchors) {
                            val navType = ElementUtils.nsAttr(anchor, "type", "epub") ?: continue
                            var href = ElementUtils.attr(anchor, "href") ?: ""
                            var res: EpubResource?
                            if (!href.isEmpty() && href.get(0) != '#') {
                                res = findResourceRelative(href, referrer)
                            } else {
                                href = referrer + href
                                res = tocResource
                            }
                            var title: String? = anchor.text()
                            if (title != null && title.isEmpty()) title = null
                            addGuideReference(res, href, navType, title, r, nt)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns each li into a NavPoint under parent; nested ol/ul lists recurse with the new point as
     * parent, and an li whose resource cannot be resolved is dropped along with its children.
     */
    fun collectNavChildren(nodes: List<Node?>, rel: String, parent: NavPoint, referrer: String?) {
        for (node in nodes) {
            if (node !is Element || node.tagName() != "li") continue
            val point = NavPoint()
            var target: EpubResource? = null
            var itemIsAnchor = false

            // iterate over a copy of the children, since they are removed along the way
            val children = node.childNodes()
            // Iterating over a copy makes the child.remove() calls below safe.
            for (child in children!!.toTypedArray()) {
                if (child is Element) {
                    val tag = child.tagName()
                    if (tag != null) when (tag) {
                        "ol", "ul" -> {
                            // From the first nested list onward, every child of the li, including
                            // the list itself, is removed, so node.text() at the end holds only
                            // the text before the list: <li><a>Ch 1</a><ol>…</ol></li> gives the
                            // label "Ch 1".
                            itemIsAnchor = true

                            // go to children
                            collectNavChildren(child.childNodes(), rel, point, referrer)
                        }

                        "a" -> if (target == null) {
                            // get target
                            val href = ElementUtils.attr(child, "href") ?: ""
                            if (!href.isEmpty()) {
                                // Hrefs are relative to the nav document, so rel is prefixed:
                                // "ch1.xhtml#s2" with rel "OEBPS/" becomes "OEBPS/ch1.xhtml#s2",
                                // with anchor "s2".
                                val resolved = rel + UrlUtilsKt.urlDecode(href).collapsePathDots()
                                target = findResourceRelative(resolved, referrer)
                                if (target != null) {
                                    point.resource = target
                                    val anchor = resolved.substringAfter('#', "")
                                    if (!anchor.isEmpty()) point.anchor = anchor
                                }
                            }
                        }

                        else -> {

                            // ignore
                        }
                    }
                }
                // Runs for every child once itemIsAnchor is set, not only for Elements, so text
                // nodes after a nested list also drop out of the label.
                if (itemIsAnchor) child.remove()
            }
            point.label = node.text()!!
            if (point.resolveResource() != null) {
                if (parent.children == null) parent.children = ArrayList(8)
                parent.children!!.add(point)
            }
        }
    }

    /**
     * Recursive: each navPoint's element children are parsed as its sub-points, and elements other
     * than navPoint (such as navLabel and content) are skipped by tag name, ignoring case.
     */
    fun parseNavPoints(nodes: List<Element>, rel: String, referrer: String?): MutableList<NavPoint> {
        var i = 0
        val n = nodes.size
        if (n == 0) return Collections.emptyList()
        val navPoints: ArrayList<NavPoint> = ArrayList(n)
        while (i < n) {
            val navPoint = nodes[i]
            i++
            if (!navPoint.tagName().equals("navPoint", ignoreCase = true)) continue
            val label = ElementUtils.selectNsTag(navPoint, "navLabel", "ncx")
                .get(0).text()!!
            val content = ElementUtils.selectNsTag(navPoint, "content", "ncx")[0]
            val src = ElementUtils.nsAttr(content, "src", "ncx")!!
            // Built the same way as in collectNavChildren: "Text/ch1.xhtml#p2" with rel "OEBPS/"
            // gives "OEBPS/Text/ch1.xhtml#p2" and the anchor "p2".
            val fullPath: String = rel + UrlUtilsKt.urlDecode(src).collapsePathDots()
            val anchor = fullPath.substringAfter('#', "")
            val res = findResourceRelative(fullPath, referrer)
            // Unlike collectNavChildren, an unresolved NCX entry is kept, with a null resource,
            // after this error is logged.
            if (res == null) Logger.error("EpubIndexer", "Resource [" + fullPath + "] in NCX document was not found [src: " + UrlUtilsKt.urlDecode(src) + "]")
            val point = NavPoint(
                label,
                if (anchor.isEmpty()) null else anchor,
                res,
                parseNavPoints(navPoint.children(), rel, referrer)
            )
            navPoints.add(point)
        }
        return navPoints
    }

    /**
     * Order matters: refiners are grouped first so that titles, identifiers and contributors can
     * claim theirs through takeRefiners, and leftovers are reported at the end. The metadata
     * element must exist as a direct child, or in the opf namespace, or the !! throws.
     */
    fun parseMetadata(opf: Element) {
        val metadata: Element = opf.selectFirst("> metadata, opf|metadata")!!
        val refiners: HashMap<String?, MutableList<Element>> = HashMap()
        // Groups refining metas by the raw refines value, so <meta refines="#t1"
        // property="title-type"> is listed under "#t1".
        for (el in ElementUtils.selectNsTag(metadata, "meta[refines][property]", "opf")) {
            val on = ElementUtils.nsAttr(el, "refines", "opf")
            refiners
                .getOrPut(on, { ArrayList() }).add(el)
        }
        // The field and the local name the same map, so removals made by takeRefiners show in the
        // local when unused refiners are counted below.
        this.refiners = refiners
        publishers = ElementUtils.selectNsTexts(metadata, "publisher", "dc")
        descriptions = ElementUtils.selectNsTexts(metadata, "description", "dc")
        rights = ElementUtils.selectNsTexts(metadata, "rights", "dc")
        subjects = ElementUtils.selectNsTexts(metadata, "subject", "dc")
        languages = ElementUtils.selectNsTexts(metadata, "language", "dc")

        // titles
        val titlesNodes = ElementUtils.selectNsTag(metadata, "title", "dc")
        val titles: ArrayList<TitleEntry> = ArrayList(titlesNodes.size)
        for (el in titlesNodes) {
            val title = el.text()!!
            if (title.isBlank()) continue
            val entry = TitleEntry(title, ElementUtils.nsAttr(el, "lang", "xml"))
            val id = ElementUtils.nsAttr(el, "id", "opf")
            if (id != null) for (refEl in takeRefiners(id)) {
                val property = ElementUtils.nsAttr(refEl, "property", "opf") ?: continue
                val text = refEl.text()!!
                if (text.isBlank()) continue
                when (property) {
                    "title-type" -> entry.type = text
                    "alternate-script" -> entry.alternates.add(LabeledText(text, ElementUtils.nsAttr(refEl, "lang", "xml")))
                    "group-position" -> entry.groupPosition = text
                    "file-as", "display-seq" -> {}
                    else -> reportUnknownRefiner(property, refEl, "title")
                }
            }
            titles.add(entry)
        }
        // The list is empty when there are no title elements; when every title is blank, the list
        // made here stays empty too.
        titleEntries = if (titlesNodes.isEmpty()) Collections.emptyList() else titles

        // identifiers
        val uid0 = ElementUtils.nsAttr(opf, "unique-identifier", "opf")
        val ids: Elements = ElementUtils.selectNsTag(metadata, "identifier", "dc")
        val identifiers: ArrayList<IdentifierEntry> = ArrayList(ids.size)
        run {
            val identifiersNodes = ids.iterator()
            while (identifiersNodes.hasNext()) {
                val el = identifiersNodes.next()
                val content = el.text()!!
                if (content.isEmpty()) continue
                var scheme: String? = ElementUtils.nsAttr(el, "scheme", "opf")
                val id = ElementUtils.nsAttr(el, "id", "opf")
                if (id != null) for (element in takeRefiners(id)) {
                    val property = ElementUtils.nsAttr(element, "property", "opf") ?: continue
                    val text = element.text()
                    when (property) {
                        "identifier-type" -> {
                            val t_scheme = ElementUtils.nsAttr(element, "scheme", "opf")
                            // Builds the scheme text from an identifier-type refiner: text "15"
                            // with scheme "onix:codelist5" gives "onix:codelist5=15"; text "ISBN"
                            // without a scheme gives "ISBN".
                            val dcType: String = if (t_scheme == null && !text.isBlank()) {
                                "" + text
                            } else {
                                val tmp = "" + t_scheme
                                if (text.isBlank()) tmp else "$tmp=$text"
                            }
                            // An opf:scheme attribute is kept and the refined type is appended:
                            // "ISBN" plus "onix:codelist5=15" gives "ISBN, onix:codelist5=15".
                            scheme = if (scheme == null || scheme.isBlank()) dcType else "$scheme, $dcType"
                        }

                        else -> reportUnknownRefiner(property, element, "identifier")
                    }
                }
                // Marked unique when its id equals the package's unique-identifier attribute.
                identifiers.add(IdentifierEntry(id, scheme, content, id == uid0))
            }
        }
        this.identifiers = if (ids.isEmpty()) Collections.emptyList() else identifiers

        // all contributors
        creators = parseContributors("creator", metadata)
        contributors = parseContributors("contributor", metadata)

        // dates
        val datesNodes = ElementUtils.selectNsTag(metadata, "date", "dc")
        val dates: ArrayList<DateEntry> = ArrayList(datesNodes.size)
        for (el in datesNodes) {
            // Every date is kept, blank ones included, with its opf:event value or null.
            dates.add(DateEntry(el.text()!!, ElementUtils.nsAttr(el, "event", "opf")))
        }
        this.dates = if (datesNodes.isEmpty()) Collections.emptyList() else dates

        // meta property tags that do not refine other elements
        val metaPropertiesNodes = ElementUtils.selectNsTag(metadata, "meta[property]", "opf")
        val metaProperties: HashMap<String, String?> = HashMap(metaPropertiesNodes.size)
        val skipMeta: MutableSet<String> = HashSet()
        Collections.addAll(skipMeta, "media:duration", "media:active-class")
        for (meta in metaPropertiesNodes) {
            // Refining metas were already grouped as refiners above; only top-level properties
            // land here.
            if (meta.hasAttr("refines")) continue
            val name = ElementUtils.nsAttr(meta, "property", "opf") ?: continue
            if (skipMeta.contains(name)) continue
            metaProperties[name] = meta.text()!!
        }
        this.metaProperties = if (metaPropertiesNodes.isEmpty()) Collections.emptyMap() else metaProperties

        // meta name="..." content="..." tags
        val metaNameNodes: Elements = metadata.select("meta[name], opf|meta[name]")
        val metaNames: HashMap<String, String?> = HashMap(metaNameNodes.size)
        for (meta in metaNameNodes) {
            val name = ElementUtils.nsAttr(meta, "name", "opf") ?: continue
            val value = ElementUtils.nsAttr(meta, "content", "opf")
            // "cover" is skipped in any case.
            if (name.lowercase(Locale.getDefault()) == "cover") continue
            metaNames[name] = value
        }
        this.metaNames = if (metaNameNodes.isEmpty()) Collections.emptyMap() else metaNames

        // assemble everything
        // 1) publication
        if (!publishers.isEmpty()) info.setIdentifier(publishers.joinToString())
        if (!descriptions.isEmpty()) info.setAnnotation(descriptions.joinToString(""))
        if (!rights.isEmpty()) info.setLang(rights.joinToString())
        if (!subjects.isEmpty()) for (s in subjects) info.addGenre(s)
        if (!languages.isEmpty()) info.setCustomTitle(languages.get(0))
        // 2) titles and other book names
        for (entry in titleEntries) when (entry.type) {
            "collection" -> {
                var index = -1
                // A group position that is not a number gives -1, the same as no position.
                if (entry.groupPosition != null) index = NumberUtils.parseIntInput(entry.groupPosition!!, -1)
                info.contributors.add(ChapterNode(entry.text, index, 0.toByte()))
                for (title in entry.alternates) info.contributors.add(ChapterNode(title.text, index, 0.toByte()))
            }

            else -> {
                // Edition titles are tagged with type 3, all other non-collection titles with 0;
                // alternate-script versions share the type of the main title.
                val type: Byte = if ("edition" == entry.type) 3 else 0
                info.addTag(entry.text, type)
                for (title in entry.alternates) info.addTag(title.text, type)
            }
        }


        // 3) series and IDs
        for (id in identifiers) {
            if (id.value.isEmpty()) continue
            // The ISBN goes where the FB2 isbn stands (sourceTitle); title is the original language.
            if (id.scheme.equals("ISBN", ignoreCase = true) && info.sourceTitle.isNullOrBlank()) {
                info.setSourceTitle(id.value)
                continue
            }
            if ((id.isUnique || (id.scheme.equals("calibre", ignoreCase = true) && id.id == null))
                && info.series.isNullOrBlank()
            ) {
                info.setSeries(id.value)
                continue
            }
            // else
            if (id.value == info.series) continue // already stored as the UID

            // Link name: id "pub-id" with scheme "ISBN" gives "pub-id (ISBN)"; id "uuid_id" with
            // scheme "uuid" stays "uuid_id" because it already contains the scheme; no id with
            // scheme "DOI" gives "(DOI)"; neither gives "".
            var name = id.id
            if (name != null) {
                name = "" + name
                if (id.scheme != null && !name.contains(id.scheme!!)) name = "$name (" + id.scheme + ")"
            } else if (id.scheme != null) name = "(" + id.scheme + ")"
            else name = ""
            info.addLink(name, id.value)
        }

        // 4) authors, translators, etc.
        for (list in arrayOf(creators, contributors)) {
            for (creator in list) {
                val entry = EntryRecord()
                if (!creator.firstName.isBlank()) entry.head = creator.firstName
                if (!creator.lastName.isBlank()) entry.tail = creator.lastName
                if (!creator.alternates.isEmpty()) entry.alternates = creator.alternates.toTypedArray()
                if (!creator.roles.isEmpty()) {
                    val roles = creator.roles.toTypedArray()
                    // Roles are sorted so the flags array does not depend on the order the roles
                    // were declared in.
                    Arrays.sort(roles)
                    entry.flags = roles
                }
                // Contributors with no names, alternates or roles left on the record are not
                // added.
                if (!entry.hasContent()) continue

                // choose the target list by the contributor's roles
                val all
                        : ArrayList<EntryRecord> = if (creator.roles.contains(Role.AUTHOR)) info.titles
                else if (creator.roles.contains(Role.TRANSLATOR)) info.authorEntries
                else if (creator.roles.contains(Role.BOOK_PRODUCER)) info.translatorEntries
                else if (arrayOf(
                        Role.LICENSEE,
                        Role.ORIGINATOR,
                        Role.PUBLISHER,
                        Role.COPYRIGHT_CLAIMANT,
                        Role.COPYRIGHT_HOLDER
                    ).any { creator.roles.contains(it) }
                ) info.annotationEntries
                else info.seriesEntries

                all.add(entry)
            }
        }

        // 5) dates
        if (!dates.isEmpty()) {
            // Only the first date is used, and only when it is not blank.
            val timestamp = dates.get(0).value
            if (!timestamp.isBlank()) info.coverRef = Contributor(timestamp)
        }

        // process meta properties and names
        for (table in arrayOf(
            metaProperties,
            metaNames
        )) for ((key, value) in table) when (key.lowercase(Locale.getDefault())) {
            "calibre:title_sort" -> info.addTag(value, 2)

            "calibre:author_link_map" -> {}
            "calibre:timestamp" -> if (info.coverRef == null && value != null) info.coverRef = Contributor(value, null)
            else info.addLink(key, value)
            "generator" -> if (info.publisher.isNullOrEmpty()) info.setPublisher(value)
            else info.addLink(key, value)
            else -> info.addLink(key, value) /* raw unknown meta parameters */
        }

        // console report in a case of possible refiners problems
        if (this.refiners != null && !this.refiners!!.isEmpty()) {
            // get all unused refiners
            val totalRefiners: ArrayList<Element> = ArrayList()
            // Everything still in the map was never claimed by takeRefiners; the local name refers
            // to the field's map.
            for (ra in refiners.values) totalRefiners.addAll(ra)
            val unusedKeys: MutableSet<String> = TreeSet()
            for (ref in totalRefiners) {
                val p = ElementUtils.nsAttr(ref, "property", "opf") ?: "null"
                unusedKeys.add(p)
            }
            // Unused media:duration refiners are expected and are not reported.
            unusedKeys.removeAll(HashSet(Arrays.asList("media:duration")))
            if (!unusedKeys.isEmpty()) Logger.warn("EpubIndexer", "Unhandled refiners: " + unusedKeys.joinToString())
        }
        // Cleared so that takeRefiners returns an empty list outside parseMetadata.
        this.refiners = null
    }

    /**
     * Removes and returns the refiners for an id under both "#id" and the bare id, so each refiner
     * is handed out once; returns an empty list when refiners is null.
     */
    fun takeRefiners(id: String): List<Element> {
        val result: MutableList<Element> = ArrayList()
        if (this.refiners != null) {
            for (refiner in arrayOf<String>(
                "#$id",
                id
            )) {
                val remove = this.refiners!!.remove(refiner)
                if (remove != null) result.addAll(remove)
            }
        }
        return result
    }

    /**
     * Returns one PersonEntry per non-blank element, with roles from opf:role and role refiners;
     * an entry with no role is treated as an author.
     */
    fun parseContributors(tag: String, metadata: Element): List<PersonEntry> {
        val nodes: Elements = ElementUtils.selectNsTag(metadata, tag, "dc")
        val count = nodes.size
        if (count == 0) return Collections.emptyList()

        val result: ArrayList<PersonEntry> = ArrayList(count)
        for (el in nodes) {
            val person = el.text()!!
            if (person.isBlank()) continue
            // split into two names only when `person` contains exactly one space
            val firstSpace = person.indexOf(' ')
            // "Jane Doe" becomes first "Jane", last "Doe"; "Jean Paul Sartre" and "Plato" keep the
            // whole text as the last name with an empty first name.
            val separate = firstSpace >= 0 && person.lastIndexOf(' ') == firstSpace
            val entry =
                if (separate) PersonEntry(person.substring(0, firstSpace), person.substring(firstSpace + 1))
                else PersonEntry("", person)
            run {
                val role = ElementUtils.nsAttr(el, "role", "opf")
                if (role != null) entry.addRole(role)
            }
            ElementUtils.nsAttr(el, "file-as", "opf")
            val id = ElementUtils.nsAttr(el, "id", "opf")
            if (id != null) for (element in takeRefiners(id)) {
                val property = ElementUtils.nsAttr(element, "property", "opf") ?: continue
                val value = element.text()!!
                if (value.isBlank()) continue
                when (property) {
                    "alternate-script" -> entry.alternates.add(LabeledText(value, ElementUtils.nsAttr(element, "lang", "xml")))
                    "role" -> entry.addRole(value)
                    "file-as" -> {}
                    else -> reportUnknownRefiner(property, element, tag)
                }
            }
            // no data about contributor role; manually assign him as an author
            if (entry.roles.isEmpty()) entry.roles.add(Role.AUTHOR)
            result.add(entry)
        }
        return result
    }

    /**
     * Logs the element's markup through debugFull, with context naming the tag the refiner was
     * attached to.
     */
    fun reportUnknownRefiner(refiner: String, element: Element, context: String) {
        Logger.warn(
            "EpubIndexer",
            "Unknown meta refiner [" + refiner + "] for [" + context + "]: " + DebugFormatKt.debugFull(element.outerHtml())
        )
    }

    var coverImage: EpubResource? = null
    var coverFallback: EpubResource? = null
    /**
     * A null resource is logged and skipped; otherwise guide keeps the latest reference per type,
     * while typed keeps the first resource per type.
     */
    fun addGuideReference(
        res: EpubResource?,
        ref: String,
        type: String,
        title: String?,
        guide: HashMap<String, GuideReference>,
        typed: HashMap<String, EpubResource>
    ) {
        if (res == null) {
            Logger.warn("EpubIndexer", "Guide is referencing resource with href [$ref] which could not be found")
            return
        }
        guide[type] = GuideReference(ref, type, title, res)
        if (!typed.containsKey(type)) typed[type] = res
    }

    /**
     * Search order: the element's opf:toc attribute, then the typed keys "ncx", "toc" and "ncxtoc"
     * with their upper-case forms, then the first resource whose media type contains "ncx".
     * HashMap order decides which one is picked when several match. When nothing is found, the
     * exception is only logged and null is returned.
     */
    fun findResourceForElement(element: Element?, referrer: String?): EpubResource? {
        var result: EpubResource? = null
        if (element != null) {
            val href = ElementUtils.nsAttr(element, "toc", "opf")
            if (href != null) {
                result = findTypedResource(href, referrer)
                if (result != null) return result
            }
        }
        for (candidate in arrayOf<String>(
            "ncx",
            "toc",
            "ncxtoc"
        )) {
            result = findTypedResource(candidate, referrer)
            if (result == null) result = findTypedResource(candidate.uppercase(Locale.getDefault()), referrer)
            if (result != null) return result
        }
        for (candidate in resources.values) {
            val mediaType = candidate.mediaType
            if (mediaType != null && mediaType.contains("ncx")) {
                result = candidate
                break
            }
        }
        if (result == null) Logger.exception("EpubIndexer", RuntimeException("Could not find table of contents resource"))
        return result
    }

    /**
     * Appends resources in depth-first reading order, skipping a resource that is the same object
     * as the last one added: ch1#a, ch1#b, ch2 gives [ch1, ch2], while ch1, ch2, ch1 keeps all
     * three. Appending to a non-empty out continues from its last item.
     */
    fun collectSpine(nav: List<NavPoint>, out: ArrayList<SpineItem>) {
        val last = out.lastOrNull()
        var lastRes: EpubResource? = if (last == null) null else last.resource
        for (i in nav.indices) {
            val point = nav[i]
            val res = point.resolveResource()
            if (res != null && (lastRes == null || lastRes !== res)) out.add(
                SpineItem(res)
            )
            val children = point.children
            if (children != null) {
                collectSpine(children, out)
            }
            // Re-read after recursion, so resources added by the children count as "last" for the
            // next sibling.
            lastRes = out.lastOrNull()?.resource
        }
    }

    /**
     * The fragment is dropped before lookup: "text/ch1.xhtml#p3" with referrer "OEBPS/nav.xhtml"
     * is tried as basePath + "text/ch1.xhtml", then "text/ch1.xhtml", then "OEBPS/text/ch1.xhtml".
     */
    fun findResourceRelative(href: String, referrer: String?): EpubResource? {
        val anchorIndex = href.indexOf('#')
        val targetPath: String = if (anchorIndex == -1) href else href.substring(0, anchorIndex)
        if (!basePath.isEmpty()) {
            val withPrefix = StringBuilder(targetPath.length + basePath.length).append(basePath).append(targetPath).toString()
            val res = findResourceByPath(withPrefix)
            if (res != null) return res
        }
        var res = findResourceByPath(targetPath)
        if (res == null && referrer != null) {
            val pathSlash = referrer.lastIndexOf('/')
            // A referrer with no slash, or one only at index 0, has no parent folder to try.
            if (pathSlash > 0) {
                val parent = referrer.substring(0, pathSlash)
                res = findResourceByPath(StringBuilder(parent.length + targetPath.length + 1).append(parent).append('/').append(targetPath).toString())
                if (res != null) Logger.warn("EpubIndexer", "Resource [$href] is found only from referrer location [$referrer]")
            }
        }
        return res
    }

    /**
     * Returns a presized copy so the caller can add entries without changing the original, which
     * may be an immutable empty map.
     */
    fun <K, V> copyMapWithCapacity(map: Map<K, V>, extra: Int): HashMap<K, V> {
        val nt = HashMap<K, V>(map.size + extra)
        nt.putAll(map)
        return nt
    }

    /**
     * Runs after the property initializers, so resources already exists here; each archive entry
     * is stored under its own key.
     */
    init {
        for ((key, value) in zip.entries()) resources.put(key, EpubResource(key, value))
    }
}
