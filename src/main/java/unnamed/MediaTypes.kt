/*
 * Builds the program's table of media types once: a registry of book, document, text, archive,
 * image and font types, each with extensions, aliases, links and content signature rules. From
 * that registry it derives the sets of supported types, extensions and MIME strings. The init
 * block fills a MimeTypeRegistry through a MimeTypeBuilder one type block at a time, calls
 * initialize(), and only then computes the excluded and supported sets, so the derived fields
 * depend on that order. getSupportedTypes and addTypeWithChildren walk the registered type tree
 * from a fixed list of roots and prune any excluded node together with everything beneath it. All
 * of this state sits in read-only properties that are assigned once while the object is
 * initialized.
 */
package unnamed

object MediaTypes {
    /**
     * These constants sit above the init block on purpose. Kotlin runs property initializers and
     * init blocks in textual order, so each constant already holds its value when the init block
     * passes it to getOrCreate, addSubType or the excluded list. TEXT, HTML, XML and ZIP reuse
     * constants of MediaType, and the rest are parsed from strings by ContentTypeParser.
     */
    val TEXT = MediaType.TEXT_PLAIN
    /**
     * The '+zip' forms get their own getOrCreate call and their own extensions in the init block,
     * so the zipped variant of a format is a separate node from the plain one.
     */
    val TEXT_ZIP = ContentTypeParser.parse("text/plain+zip")
    val HTML = MediaType.TEXT_HTML
    val HTML_ZIP = ContentTypeParser.parse("text/html+zip")
    val XHTML = ContentTypeParser.parse("application/xhtml+xml")
    val EPUB = ContentTypeParser.parse("application/epub+zip")
    val IBOOKS = ContentTypeParser.parse("application/x-ibooks+zip")
    val FB2 = ContentTypeParser.parse("application/x-fictionbook+xml")
    val FB2_ZIP = ContentTypeParser.parse("application/x-fictionbook+zip")
    val PDF = ContentTypeParser.parse("application/pdf")
    val RTF = ContentTypeParser.parse("application/rtf")
    val MOBI = ContentTypeParser.parse("application/x-mobipocket-ebook")
    val PDB = ContentTypeParser.parse("application/x-pdb-ebook")
    val DOCX = ContentTypeParser.parse("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
    val DOC = ContentTypeParser.parse("application/msword")
    val ODT = ContentTypeParser.parse("application/vnd.oasis.opendocument.text")
    val CHM = ContentTypeParser.parse("application/vnd.ms-htmlhelp")
    val DJVU = ContentTypeParser.parse("image/vnd.djvu")
    /**
     * MS_OFFICE, MS_OFFICE_EMBEDDED and MS_OOXML are used as parent types. The init block passes
     * them to addSubType for DOC, the embedded formats and DOCX, and it registers the parents
     * themselves in later blocks.
     */
    val MS_OFFICE = ContentTypeParser.parse("application/x-msoffice")
    val MS_OFFICE_EMBEDDED = ContentTypeParser.parse("application/x-msoffice-embedded")
    val MS_OOXML = ContentTypeParser.parse("application/x-msooxml")
    val XML = MediaType.APPLICATION_XML
    val ZIP = MediaType.APPLICATION_ZIP
    val SEVEN_ZIP = ContentTypeParser.parse("application/x-7z-compressed")
    val RAR = ContentTypeParser.parse("application/x-rar-compressed")
    val OPF = ContentTypeParser.parse("application/oebps-package+xml")

    /**
     * Assigned exactly once, after every type block has run and initialize() has been called.
     * Every lookup through this field therefore sees the finished registry.
     */
    val REGISTRY: MimeTypeRegistry
    /**
     * Holds the XML node itself plus each of 17 named types together with all their descendants.
     * getSupportedTypes stops its walk at any node found here, so nothing is reached through an
     * excluded node.
     */
    val EXCLUDED_TYPES: Set<TagNode>
    /**
     * Built with withDocuments = false, so PDF and RTF appear only if they sit below one of the
     * eight base roots. The set is a LinkedHashSet, so iteration follows the root order: TEXT and
     * its subtree first, then TEXT_ZIP, FB2 and so on.
     */
    val SUPPORTED_TYPES: Set<TagNode>
    /**
     * Extensions of the supported types that contain no dot after their first character, stored
     * with that first character dropped. Multi-part forms such as 'fb2.zip' or 'txt.zip' do not
     * end up here.
     */
    val EXTENSIONS: Set<String>
    /**
     * A superset of EXTENSIONS that also holds the single-part extensions of the ZIP node. ZIP is
     * not one of the supported roots.
     */
    val ZIP_EXTENSIONS: Set<String>
    /**
     * The media type string of every supported node, the names getNamesOf reports for each, and
     * three fixed generic entries.
     */
    val SUPPORTED_MIME_STRINGS: Set<String>

    /**
     * Collects the registered types for the readable formats (optionally with PDF and RTF),
     * together with their children, skipping the excluded types.
     */
    fun getSupportedTypes(withDocuments: Boolean): LinkedHashSet<TagNode> {
        // A capacity of 16 covers the at most 10 roots this method can add.
        val list = ArrayList<MediaType>(16)
        // Root order matters. The result keeps first-insertion order, so a node reachable from two
        // roots takes the position of the earlier root, and later visits add nothing new.
        val nms = arrayOf(TEXT, TEXT_ZIP, FB2, FB2_ZIP, EPUB, HTML, XHTML, HTML_ZIP)
        list.addAll(nms)
        // With true, PDF and RTF are appended after the eight base roots, giving 10 roots.
        // SUPPORTED_TYPES passes false, so only the eight are walked.
        if (withDocuments) {
            list.addAll(arrayOf(PDF, RTF))
        }
        // Both fields must already be assigned when this runs. The init block assigns REGISTRY and
        // then EXCLUDED_TYPES before its own call here, and a call made earlier would read them
        // still unassigned.
        val registry = REGISTRY
        val excluded = EXCLUDED_TYPES
        val result = LinkedHashSet<TagNode>(16)
        val size = list.size
        var i = 0
        // Index loop over the roots. Each root is resolved to its registered node and walked
        // against the excluded set, so a root that is itself excluded contributes nothing.
        while (i < size) {
            val o = list[i]
            // getRegistered maps the MediaType constant to its node in the registry.
            // addTypeWithChildren then adds that node and its whole subtree, minus the excluded
            // parts.
            addTypeWithChildren(result, registry.getRegistered(o), excluded)
            i += 1
        }
        return result
    }

    /** Adds [tag] and, recursively, its children unless they are contained in [set]. */
    fun addTypeWithChildren(collection: MutableCollection<TagNode>, tag: TagNode, set: Set<TagNode?>?) {
        // A null set disables pruning. The init block uses this to build EXCLUDED_TYPES itself, so
        // every descendant of each named type is collected.
        if (set != null) {
            // The check comes before the add, so an excluded node is left out together with its
            // whole subtree. A descendant can still enter the result if a different, non-excluded
            // path also leads to it.
            if (set.contains(tag)) return
        }

        // The add result is ignored, so a node reached twice is walked again. A Set target still
        // keeps one copy, while a List target would hold duplicates.
        collection.add(tag)
        val children = tag.children
        // A null child list and an empty one both end the recursion at this node.
        if (children != null && children.isNotEmpty()) {
            for (child in children) {
                // The walk is depth-first, adds a parent before its children, and visits children
                // in their stored order. There is no visited set, so the walk assumes the type
                // tree has no cycles.
                addTypeWithChildren(collection, child, set)
            }
        }
    }

    /**
     * Runs once, on the first access to MediaTypes. Each type block has the same shape: get or
     * create the node, set title, summary and header, add links, extensions, keywords, aliases and
     * parent types, attach signature rules, and finish with setMagicDefaultLength(0) so the next
     * block starts from 0.
     */
    init {
        val registry = MimeTypeRegistry()
        // The builder is created over registry. Every block below reaches types through
        // builder.getTypeRegistry(), and registry itself is used again only at initialize().
        val builder = MimeTypeBuilder(registry)

        // getOrCreate hands back the node for the given media type. Later code can address the
        // same type again through its constant, for example when a subtype names it as a parent.
        val element8 = builder.getTypeRegistry().getOrCreate(FB2)
        // This value is set at the start of the FB2 block and reset to 0 at its end, so it never
        // carries over into the FB2_ZIP block.
        builder.setMagicDefaultLength(65)
        element8.setTitle("FictionBook")
        element8.setSummary("FB2, FictionBook")
        builder.addLinks(element8, "https://en.wikipedia.org/wiki/FictionBook", "http://wiki.mobileread.com/wiki/FB2", "http://www.fictionbook.org/index.php/FictionBook")
        builder.addExtensions(element8, "fb2")
        builder.setKeywords(element8, "fb2", "fictionbook")
        // Alias strings are extra names attached to this node. SUPPORTED_MIME_STRINGS later
        // gathers, through getNamesOf, the names the registry reports for each supported node.
        builder.addAlias(element8, "application/x-fictionbook", "application/fictionbook+xml", "application/fictionbook", "application/x-fb2+xml", "application/x-fb2", "application/fb2+xml", "application/fb2", "text/fb2")
        // Element-side calls such as addRootXmlTag, addFiles, addFileContent and addMagic are made
        // inside with(builder) or with(a rule builder) throughout this init block, so they run
        // with that builder as receiver.
        with(builder) { element8.addRootXmlTag("FictionBook") }
        builder.setMagicDefaultLength(0)

        val element7 = builder.getTypeRegistry().getOrCreate(FB2_ZIP)
        builder.setMagicDefaultLength(65)
        element7.setSummary("FB2, Zipped FictionBook")
        // When EXTENSIONS is built, 'fb2.zip' has a dot after its first character and is skipped.
        // Of these two extensions only 'fbz' can pass that check.
        builder.addExtensions(element7, "fb2.zip", "fbz")
        builder.addAlias(element7, "application/fictionbook+zip", "application/x-fb2+zip", "application/fb2+zip", "text/fb2+zip")
        builder.setMagicDefaultLength(0)

        val element6 = builder.getTypeRegistry().getOrCreate(EPUB)
        builder.setMagicDefaultLength(69)
        element6.setSummary("EPUB, Electronic Publication")
        builder.addLinks(element6, "http://en.wikipedia.org/wiki/EPUB", "http://wiki.mobileread.com/wiki/EPUB", "http://idpf.org/epub")
        builder.addExtensions(element6, "epub", "kepub")
        builder.setKeywords(element6, "epub")
        // EPUB is described by the archive entry names passed to addFiles and by the expected text
        // of its 'mimetype' entry. It has no byte signature in this block.
        with(builder) { element6.addFiles(arrayOf("META-INF/container.xml", "content.opf")) }
        with(builder) { element6.addFileContent("mimetype", "application/epub") }
        builder.addAlias(element6, "application/epub", "application/kepub+zip", "application/kepub")
        builder.setMagicDefaultLength(0)

        val element5 = builder.getTypeRegistry().getOrCreate(IBOOKS)
        builder.setMagicDefaultLength(60)
        // addSubType records EPUB as the parent type of IBOOKS. Its own 'mimetype' text, set a few
        // lines below, differs from EPUB's.
        builder.addSubType(element5, EPUB)
        element5.setTitle("iBooks")
        element5.setSummary("Apple iBooks Author publication format")
        builder.addLink(element5, "https://www.w3.org/AudioVideo/ebook/#iBooks Format")
        builder.addExtensions(element5, "ibooks")
        builder.setKeywords(element5, "ibooks")
        with(builder) { element5.addFileContent("mimetype", "application/x-ibooks") }
        builder.addAlias(element5, "application/x-ibooks")
        builder.setMagicDefaultLength(0)

        val element4 = builder.getTypeRegistry().getOrCreate(MOBI)
        // MOBI sets 60 here, so the '<= 0' check just below sees 60 and leaves it. Blocks that set
        // nothing enter with 0, and that check then falls back to 50.
        builder.setMagicDefaultLength(60)
        element4.setSummary("MOBI, Mobipocket eBook")
        builder.addExtensions(element4, "mobi", "prc")
        builder.setKeywords(element4, "mobipocket", "mobibook")
        builder.addLinks(element4, "https://en.wikipedia.org/wiki/Mobipocket", "http://wiki.mobileread.com/wiki/MOBI")
        builder.addAlias(element4, "application/x-mobipocket-mobibook", "application/mobipocket-ebook", "application/x-mobipocket", "application/mobipocket")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        // A null second argument starts a top-level rule group. Every group in this block follows
        // the same steps: make the rule builder active on builder, add matches, call build, then
        // set the active builder back to null. Keep these steps together and in this order when
        // adding a group.
        val magicRuleBuilder = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder)
        // The same signature is given twice: once with a plain second argument of 60, and once
        // with an explicit Offset(0, 60) range.
        with(magicRuleBuilder) { element4.addMatch("BOOKMOBI", 60) }
        with(magicRuleBuilder) { element4.addMatch("BOOKMOBI", range = Offset(0, 60)) }
        magicRuleBuilder.build(element4)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        // Registered from a parsed string rather than a constant, and not referenced again in this
        // object. Its only link is MOBI as its parent type.
        val element3 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.amazon.ebook"))
        builder.addSubType(element3, MOBI)
        element3.setSummary("Amazon Kindle eBook")
        builder.addExtensions(element3, "azw")
        // Nothing was set in this block, so the reset just keeps the 0 it entered with.
        builder.setMagicDefaultLength(0)

        val element2 = builder.getTypeRegistry().getOrCreate(PDF)
        // 65 is set before the PDF rule groups, so the fallback check below keeps 65 for the first
        // group.
        builder.setMagicDefaultLength(65)
        element2.setSummary("PDF, Portable Document Format")
        element2.setHeader("com.adobe.pdf")
        builder.addExtensions(element2, "pdf")
        builder.setKeywords(element2, "pdf")
        builder.addAlias(element2, "application/x-pdf")
        builder.addLinks(element2, "http://en.wikipedia.org/wiki/PDF", "http://wiki.mobileread.com/wiki/PDF", "http://www.adobe.com/devnet/pdf/pdf_reference_archive.html")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder2 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder2)
        // The first signature passes type = 'stringignorecase', while the next one uses the
        // default type. Both belong to the same group.
        with(magicRuleBuilder2) { element2.addMatch("%PDF-", type = "stringignorecase") }
        // The escapes are written with a doubled backslash in Kotlin source, so the rule receives
        // backslash text, not raw bytes. The readable '%PDF-' prefix follows the escapes.
        with(magicRuleBuilder2) { element2.addMatch("\\xef\\xbb\\xbf%PDF-") }
        magicRuleBuilder2.build(element2)
        builder.setActiveMagicBuilder(null)
        // PDF gets two rule groups. The first is built while the value is 65; it is then lowered
        // to 20, and the second group, whose ranges start at 1, is built under 20.
        builder.setMagicDefaultLength(20)

        val magicRuleBuilder3 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder3)
        with(magicRuleBuilder3) { element2.addMatch("%PDF-1.", range = Offset(1, 512)) }
        with(magicRuleBuilder3) { element2.addMatch("%PDF-2.", range = Offset(1, 512)) }
        magicRuleBuilder3.build(element2)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        builder.setMagicDefaultLength(0)

        // RTF sets nothing and enters with 0 from the PDF block, so the check below picks the
        // fallback 50 for its group.
        val element = builder.getTypeRegistry().getOrCreate(RTF)
        element.setSummary("RTF, Rich Text Format File")
        element.setHeader("public.rtf")
        builder.addExtensions(element, "rtf")
        builder.setKeywords(element, "rtf", "richtext")
        builder.addLinks(element, "https://en.wikipedia.org/wiki/Rich_Text_Format", "http://wiki.mobileread.com/wiki/RTF")
        builder.addAlias(element, "application/richtext", "application/x-rtf", "text/richtext", "text/rtf", "text/x-rtf")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder4 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder4)
        // Four backslashes in the Kotlin literal become two in the string, so the rule text
        // carries an escaped backslash before 'rtf'.
        with(magicRuleBuilder4) { element.addMatch("{\\\\rtf", type = "stringignorecase") }
        with(magicRuleBuilder4) { element.addMatch("\\xef\\xbb\\xbf{\\\\rtf", type = "stringignorecase") }
        magicRuleBuilder4.build(element)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element10 = builder.getTypeRegistry().getOrCreate(DOC)
        // MS_OFFICE is passed as a constant here, before its own block further down, where
        // getOrCreate(MS_OFFICE) fills in its title, alias and signature.
        builder.addSubType(element10, MS_OFFICE)
        element10.setSummary("Microsoft Word Document")
        element10.setHeader("com.microsoft.word.doc")
        builder.addLinks(element10, "http://en.wikipedia.org/wiki/.doc", "http://wiki.mobileread.com/wiki/DOC")
        builder.addAlias(element10, "application/vnd.ms-word")
        builder.addExtensions(element10, "doc", "dot")
        // DOC enters with 0, so the whole DOC group, nested part included, is built under the
        // fallback 50.
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder5 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder5)
        // The positional second number (2080, 2080, 2112) goes with each named signature. A
        // 'big32' typed value and several escaped octal strings follow, and all of them are in the
        // same top-level group.
        with(magicRuleBuilder5) { element10.addMatch("Microsoft\\ Word\\ 6.0\\ Document", 2080) }
        with(magicRuleBuilder5) { element10.addMatch("Documento\\ Microsoft\\ Word\\ 6", 2080) }
        with(magicRuleBuilder5) { element10.addMatch("MSWordDoc", 2112) }
        with(magicRuleBuilder5) { element10.addMatch("0x31BE0000", type = "big32") }
        with(magicRuleBuilder5) { element10.addMatch("PO^Q`") }
        with(magicRuleBuilder5) { element10.addMatch("\\376\\067\\0\\043") }
        with(magicRuleBuilder5) { element10.addMatch("\\333\\245-\\0\\0\\0") }
        with(magicRuleBuilder5) { element10.addMatch("\\224\\246\\056") }

        // OLE2 container header, further narrowed down by the WordDocument stream name
        val describeOffset = magicRuleBuilder5.describeOffset(0, Offset(0, 8))
        val magicRuleBuilder6 = MimeTypeBuilder.MagicRuleBuilder(magicRuleBuilder5.getFactory(),
                MimeRule2(element10, "string", describeOffset, "0xD0CF11E0A1B11AE1", null))
        magicRuleBuilder5.getFactory().setActiveMagicBuilder(magicRuleBuilder6)
        with(magicRuleBuilder6) { element10.addMatch("W\\x00o\\x00r\\x00d\\x00D\\x00o\\x00c\\x00u\\x00m\\x00e\\x00n\\x00t", range = Offset(1152, 4096)) }
        // endGroup's return value is made active again before build(element10). The outer group is
        // therefore built with the outer builder restored, and the active builder is cleared right
        // after.
        magicRuleBuilder5.getFactory().setActiveMagicBuilder(magicRuleBuilder6.endGroup())
        magicRuleBuilder5.build(element10)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element9 = builder.getTypeRegistry().getOrCreate(DOCX)
        // DOCX adds no signature of its own. It is tied to MS_OOXML, whose block passes the
        // archive entry names.
        builder.addSubType(element9, MS_OOXML)
        element9.setSummary("DOCX, Microsoft Office Open XML Document")
        builder.addExtensions(element9, "docx")
        builder.addLinks(element9, "http://en.wikipedia.org/wiki/.docx", "http://wiki.mobileread.com/wiki/DOCX")
        builder.setMagicDefaultLength(0)

        val element12 = builder.getTypeRegistry().getOrCreate(CHM)
        element12.setSummary("CHM (Microsoft Compiled HTML Help)")
        builder.addLinks(element12, "https://en.wikipedia.org/wiki/Microsoft_Compiled_HTML_Help", "http://wiki.mobileread.com/wiki/CHM")
        builder.addExtensions(element12, "chm")
        // addMagic adds a single signature straight through the builder, without an explicit
        // rule-builder group.
        with(builder) { element12.addMagic("ITSF") }
        builder.setMagicDefaultLength(0)

        val element11 = builder.getTypeRegistry().getOrCreate(DJVU)
        builder.addExtensions(element11, "djvu", "djv")
        with(builder) { element11.addMagic("AT&TFORM") }
        // The second signature passes an Offset range and priority = 10; the first uses the
        // defaults.
        with(builder) { element11.addMagic("DJVMDIRM", range = Offset(9, 150), priority = 10) }
        builder.setMagicDefaultLength(0)

        val element14 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-ext-lrf"))
        // 60 is set for this block, and its only signature is added by addMagic inside
        // with(builder).
        builder.setMagicDefaultLength(60)
        element14.setSummary("LRF, Sony BroadBand eBook")
        builder.addExtensions(element14, "lrf")
        with(builder) { element14.addMagic("0x4C00520046000000") }
        builder.setMagicDefaultLength(0)

        val element13 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-ms-reader"))
        element13.setSummary("LIT (Microsoft Reader file, MS Help 2.0)")
        builder.addExtensions(element13, "lit")
        // LIT enters with 0, so its one-signature group is built under the fallback 50.
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder7 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder7)
        with(magicRuleBuilder7) { element13.addMatch("ITOLITLS") }
        magicRuleBuilder7.build(element13)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element16 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-rocketbook"))
        element16.setTitle("RocketBook")
        element16.setSummary("Rocketbook eBook")
        builder.addExtensions(element16, "rb")
        // One signature with a positional second argument of 6 and priority = 80; no value is set
        // before it in this block.
        with(builder) { element16.addMagic("NUVO", 6, priority = 80) }

        builder.setMagicDefaultLength(0)

        val element15 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-newton-compatible-pkg"))
        builder.setMagicDefaultLength(60)
        element15.setTitle("PKGeBook")
        element15.setSummary("Newton compatible pkg eBook")
        builder.addExtensions(element15, "pkg")
        with(builder) { element15.addMagic("package1xxxx") }
        builder.setMagicDefaultLength(0)

        val element18 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-tcr-ebook"))
        builder.setMagicDefaultLength(60)
        element18.setSummary("TCR eBook")
        builder.addExtensions(element18, "tcr")
        with(builder) { element18.addMagic("!!8-Bit!!") }

        builder.setMagicDefaultLength(0)

        val element17 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-snb-ebook"))
        builder.setMagicDefaultLength(60)
        element17.setSummary("SNB eBook")
        builder.addExtensions(element17, "snb")
        // SNB sets 60 at the top of the block, so this check sees 60 and leaves it.
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder8 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder8)
        with(magicRuleBuilder8) { element17.addMatch("SNBP000B") }
        with(magicRuleBuilder8) { element17.addMatch("<snbc>") }
        magicRuleBuilder8.build(element17)
        builder.setActiveMagicBuilder(null)
        // The root XML tag is added only after the rule group is built and the active builder is
        // cleared.
        with(builder) { element17.addRootXmlTag("snbc") }
        builder.setMagicDefaultLength(0)

        // PDB has no signature of its own. Each of the five PDB variants below names PDB as
        // parent, repeats the 'pdb' extension, and adds one addMagic with second argument 60.
        val element20 = builder.getTypeRegistry().getOrCreate(PDB)
        builder.setMagicDefaultLength(50)
        element20.setSummary("PDB, PalmDOC eBook")
        builder.addLink(element20, "http://wiki.mobileread.com/wiki/PDB")
        builder.addExtensions(element20, "pdb")
        builder.setMagicDefaultLength(0)

        val element19 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pdb-textread-ebook"))
        builder.addSubType(element19, PDB)
        builder.setMagicDefaultLength(60)
        element19.setTitle("TEXtREAd")
        element19.setSummary("PDB, PalmDOC (TEXtREAd) eBook")
        builder.addLink(element19, "http://wiki.mobileread.com/wiki/PDB")
        builder.addExtensions(element19, "pdb")
        with(builder) { element19.addMagic("TEXtREAd", 60) }
        builder.setMagicDefaultLength(0)

        val element22 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pdb-plucker-ebook"))
        builder.addSubType(element22, PDB)
        builder.setMagicDefaultLength(60)
        element22.setTitle("PluckerBook")
        element22.setSummary("PDB, Plucker eBook")
        builder.addLink(element22, "http://wiki.mobileread.com/wiki/PDB")
        builder.addExtensions(element22, "pdb")
        with(builder) { element22.addMagic("DataPlkr", 60) }
        builder.setMagicDefaultLength(0)

        val element21 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pdb-ztxt-ebook"))
        builder.addSubType(element21, PDB)
        builder.setMagicDefaultLength(60)
        element21.setTitle("zTXT")
        element21.setSummary("PDB, zTXT eBook (zipped PalmDOC)")
        builder.addLinks(element21, "http://wiki.mobileread.com/wiki/ZTXT", "http://wiki.mobileread.com/wiki/PDB", "http://gutenpalm.sourceforge.net")
        builder.addExtensions(element21, "ztxt", "pdb")
        with(builder) { element21.addMagic("zTXT", 60) }
        builder.setMagicDefaultLength(0)

        val element24 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pdb-isilo-ebook"))
        builder.addSubType(element24, PDB)
        builder.setMagicDefaultLength(60)
        element24.setTitle("ISilo")
        element24.setSummary("PDB, ISilo eBook")
        builder.addLink(element24, "http://wiki.mobileread.com/wiki/PDB")
        builder.addExtensions(element24, "pdb")
        with(builder) { element24.addMagic("SDocSilX", 60) }
        builder.setMagicDefaultLength(0)

        val element23 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pdb-peanutpress-ebook"))
        builder.addSubType(element23, PDB)
        builder.setMagicDefaultLength(60)
        element23.setTitle("PeanutPress")
        element23.setSummary("PDB, PeanutPress eBook")
        builder.addLink(element23, "http://wiki.mobileread.com/wiki/PDB")
        builder.addExtensions(element23, "pdb")
        with(builder) { element23.addMagic("PNRdPPrs", 60) }
        builder.setMagicDefaultLength(0)

        val element26 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pml-ebook"))
        // The PML type is a TEXT subtype and is also named in the excluded list, so
        // getSupportedTypes prunes it along with anything beneath it.
        builder.addSubType(element26, TEXT)
        element26.setSummary("Palm Markup Language")
        builder.addExtensions(element26, "pml")
        builder.setMagicDefaultLength(0)

        // The zipped PML form has no parent type and is not in the excluded list.
        val element25 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-pml-ebook+zip"))
        element25.setSummary("Zipped Palm Markup Language")
        builder.addExtensions(element25, "pmlz", "pml.zip")
        builder.setMagicDefaultLength(0)

        // HTML sets 40, adds no rule group, and registers several element names as root XML tags;
        // the value is reset to 0 after the tags.
        val element36 = builder.getTypeRegistry().getOrCreate(HTML)
        builder.setMagicDefaultLength(40)
        element36.setSummary("HTML (HyperText Markup Language)")
        element36.setHeader("public.html")
        builder.addExtensions(element36, "html", "htm")
        builder.setKeywords(element36, "htm")
        builder.addAlias(element36, "application/html", "text/htm")
        builder.addLinks(element36, "https://en.wikipedia.org/wiki/HTML", "http://wiki.mobileread.com/wiki/HTML")
        with(builder) { element36.addRootXmlTag("html") }
        with(builder) { element36.addRootXmlTag("head") }
        with(builder) { element36.addRootXmlTag("body") }
        with(builder) { element36.addRootXmlTag("link") }
        with(builder) { element36.addRootXmlTag("title") }
        with(builder) { element36.addRootXmlTag("div") }
        with(builder) { element36.addRootXmlTag("p") }
        with(builder) { element36.addRootXmlTag("script") }
        with(builder) { element36.addRootXmlTag("frameset") }
        builder.setMagicDefaultLength(0)

        val element35 = builder.getTypeRegistry().getOrCreate(HTML_ZIP)
        element35.setSummary("Zipped Html")
        builder.addExtensions(element35, "htmlz", "html.zip", "htm.zip")
        builder.setMagicDefaultLength(0)

        val element38 = builder.getTypeRegistry().getOrCreate(XHTML)
        builder.setMagicDefaultLength(40)
        element38.setSummary("XHTML (Extensible Hypertext Markup Language)")
        builder.addExtensions(element38, "xhtml", "xht", "xhtm")
        builder.addAlias(element38, "application/xhtml", "text/xhtm", "text/xhtml", "text/xhtml+xml")
        builder.addLinks(element38, "https://en.wikipedia.org/wiki/XHTML", "http://wiki.mobileread.com/wiki/XHTML")
        // XHTML adds the 'html' root tag with a namespace argument, while HTML above adds a bare
        // 'html'. The namespace is the only difference between those two calls.
        with(builder) { element38.addRootXmlTag("html", "http://www.w3.org/1999/xhtml") }
        builder.setMagicDefaultLength(0)

        // XML is made a subtype of TEXT. Its own node goes into EXCLUDED_TYPES later, so any walk
        // that meets it stops there and skips whatever lies beneath it.
        val element37 = builder.getTypeRegistry().getOrCreate(XML)
        builder.addSubType(element37, TEXT)
        builder.setMagicDefaultLength(35)
        element37.setSummary("XML (Extensible Markup Language)")
        builder.addLink(element37, "http://en.wikipedia.org/wiki/Xml")
        element37.setHeader("public.xml")
        builder.addExtensions(element37, "xml", "xsl", "xsd")
        builder.addAlias(element37, "text/xml", "application/x-xml")
        builder.setMagicDefaultLength(0)

        val element40 = builder.getTypeRegistry().getOrCreate(TEXT)
        element40.setSummary("Plain Text")
        // TEXT's single group is built while the value is 20. The links, extensions and glob are
        // added after the reset.
        builder.setMagicDefaultLength(20)

        val magicRuleBuilder9 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder9)
        with(magicRuleBuilder9) { element40.addMatch("This is TeX,") }
        with(magicRuleBuilder9) { element40.addMatch("This is METAFONT,") }
        with(magicRuleBuilder9) { element40.addMatch("/*") }
        with(magicRuleBuilder9) { element40.addMatch("//") }
        with(magicRuleBuilder9) { element40.addMatch(";;") }
        magicRuleBuilder9.build(element40)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        builder.addLinks(element40, "http://en.wikipedia.org/wiki/.txt", "http://wiki.mobileread.com/wiki/TXT")
        builder.addExtensions(element40, "txt", "text", "meta")
        // addGlobs receives a whole file name, 'README', rather than an extension.
        builder.addGlobs(element40, "README")
        builder.setMagicDefaultLength(0)

        val element39 = builder.getTypeRegistry().getOrCreate(TEXT_ZIP)
        element39.setSummary("Zipped Text")
        builder.addExtensions(element39, "txtz", "txt.zip", "text.zip")
        builder.addLinks(element39, "http://wiki.mobileread.com/wiki/TXTz")
        builder.setMagicDefaultLength(0)

        val element42 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("text/markdown"))
        element42.setTitle("Markdown")
        element42.setSummary("Markdown source code")
        builder.addLinks(element42, "https://en.wikipedia.org/wiki/Markdown", "http://wiki.mobileread.com/wiki/Markdown", "http://daringfireball.net/projects/markdown")
        builder.addAlias(element42, "text/x-markdown", "text/x-web-markdown")
        builder.addExtensions(element42, "md", "markdown", "mdown", "mdtext", "mkd")
        builder.setKeywords(element42, "markdown")
        builder.setMagicDefaultLength(0)

        val element41 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("text/x-textile"))
        element41.setTitle("Textile")
        element41.setSummary("Textile source code")
        builder.addLinks(element41, "https://en.wikipedia.org/wiki/Textile_(markup_language)", "http://wiki.mobileread.com/wiki/Textile", "https://github.com/textile")
        builder.addAlias(element41, "text/textile", "text/x-web-textile")
        builder.addExtensions(element41, "textile")
        builder.setKeywords(element41, "textile")
        builder.setMagicDefaultLength(0)

        val element44 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("text/x-rst"))
        element44.setTitle("reStructuredText")
        element44.setSummary("reStructuredText source code")
        builder.addLinks(element44, "https://en.wikipedia.org/wiki/ReStructuredText", "http://docutils.sourceforge.net/docs/ref/rst/restructuredtext.html")
        builder.addAlias(element44, "text/rst")
        builder.addExtensions(element44, "rst", "rest", "restx")
        builder.setMagicDefaultLength(0)

        val element43 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("text/x-wiki"))
        element43.setTitle("Wiki")
        element43.setSummary("Wiki markup")
        builder.addLinks(element43, "https://en.wikipedia.org/wiki/Wiki_markup")
        builder.addAlias(element43, "text/wiki")
        builder.addExtensions(element43, "wiki", "cwiki")
        builder.setKeywords(element43, "wiki")
        builder.setMagicDefaultLength(0)

        val element46 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/javascript"))
        builder.addSubType(element46, TEXT)
        element46.setTitle("JavaScript")
        element46.setSummary("JavaScript Source Code")
        builder.addAlias(element46, "application/x-javascript", "text/javascript")
        builder.addExtensions(element46, "js")
        builder.setKeywords(element46, "javascript")
        builder.setMagicDefaultLength(0)

        val element45 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/json"))
        // addSubTypeByName names the parent as a string, and 'application/javascript' is
        // registered in the block right above. JSON and JavaScript are both in the excluded list.
        builder.addSubTypeByName(element45, "application/javascript")
        builder.addAlias(element45, "text/json")
        builder.addExtensions(element45, "json")
        builder.setKeywords(element45, "json")
        builder.setMagicDefaultLength(0)

        val element48 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("text/css"))
        element48.setSummary("Cascading Style Sheet")
        builder.addExtensions(element48, "css")
        // Two addExtensions calls on one node: first 'css', then 'less' and 'sass'.
        builder.addExtensions(element48, "less", "sass")
        builder.setMagicDefaultLength(0)

        // CSV gets only an extension, and the node is named in the excluded list.
        builder.addExtensions(builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("text/csv")), "csv")
        builder.setMagicDefaultLength(0)

        val element47 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-reedy-programming-code"))
        builder.addSubType(element47, TEXT)
        element47.setTitle("ProgrammingCode")
        element47.setSummary("Programming Code")
        // Registers source and script files by extension as a TEXT subtype. The type is excluded,
        // so it never appears among the supported types.
        builder.addExtensions(element47, "java", "class", "kt", "gradle", "groovy", "sh", "bat", "php", "py", "c", "cpp")
        builder.setMagicDefaultLength(20)

        val magicRuleBuilder10 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder10)
        with(magicRuleBuilder10) { element47.addMatch("#!/") }
        magicRuleBuilder10.build(element47)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        // A second signature is added with addMagic after the group is closed and the value reset
        // to 0, with its own range and priority = 40.
        with(builder) { element47.addMagic("<?php", range = Offset(0, 150), priority = 40) }

        builder.setMagicDefaultLength(0)

        val element50 = builder.getTypeRegistry().getOrCreate(MS_OFFICE)
        element50.setTitle("MSOffice")
        element50.setSummary("Microsoft Office Document")
        builder.addAlias(element50, "application/x-tika-msoffice")
        // The MS_OFFICE signature is checked within Offset(0, 8) at priority 40. The DOC block
        // uses the same value text for the parent rule of its nested group.
        with(builder) { element50.addMagic("0xD0CF11E0A1B11AE1", range = Offset(0, 8), priority = 40) }

        builder.setMagicDefaultLength(0)

        val element49 = builder.getTypeRegistry().getOrCreate(MS_OFFICE_EMBEDDED)
        builder.addSubType(element49, MS_OFFICE)
        element49.setSummary("Microsoft Office embedded binary")
        builder.addAlias(element49, "application/x-tika-msoffice-embedded")
        builder.setMagicDefaultLength(0)

        // Types with a 'format' parameter in the string get their own getOrCreate calls and both
        // name MS_OFFICE_EMBEDDED as parent.
        val element52 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-msoffice-embedded;format=ole10_native"))
        builder.addSubType(element52, MS_OFFICE_EMBEDDED)
        element52.setSummary("OLE10 Native Embedded Document")
        builder.setMagicDefaultLength(0)

        val element51 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-msoffice-embedded;format=comp_obj"))
        builder.addSubType(element51, MS_OFFICE_EMBEDDED)
        element51.setSummary("CompObj OLE2 Embedded Document")
        builder.setMagicDefaultLength(0)

        val element54 = builder.getTypeRegistry().getOrCreate(MS_OOXML)
        builder.addSubType(element54, ZIP)
        element54.setTitle("MSOfficeXml")
        element54.setSummary("MS Office Open XML Document")
        builder.addAlias(element54, "application/x-tika-ooxml")
        // MS_OOXML is a ZIP subtype described only by the archive entry names passed to addFiles,
        // and it is excluded by its value string.
        with(builder) { element54.addFiles(arrayOf("[Content_Types].xml", "_rels/.rels")) }
        builder.setMagicDefaultLength(0)

        // The four OpenDocument text variants share one shape: ZIP as parent, one extension, an
        // 'x-' alias, and two addFileContent calls for the 'mimetype' entry, one with the plain
        // spelling and one with the 'x-' spelling. All four are named in the excluded list.
        val element53 = builder.getTypeRegistry().getOrCreate(ODT)
        builder.addSubType(element53, ZIP)
        element53.setSummary("OpenDocument Text document")
        builder.addExtensions(element53, "odt")
        builder.addAlias(element53, "application/x-vnd.oasis.opendocument.text")
        with(builder) { element53.addFileContent("mimetype", "application/vnd.oasis.opendocument.text") }
        with(builder) { element53.addFileContent("mimetype", "application/x-vnd.oasis.opendocument.text") }

        builder.setMagicDefaultLength(0)

        val element56 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.oasis.opendocument.text-master"))
        builder.addSubType(element56, ZIP)
        element56.setSummary("OpenDocument Global Text document")
        builder.addExtensions(element56, "otm")
        builder.addAlias(element56, "application/x-vnd.oasis.opendocument.text-master")
        with(builder) { element56.addFileContent("mimetype", "application/vnd.oasis.opendocument.text-master") }
        with(builder) { element56.addFileContent("mimetype", "application/x-vnd.oasis.opendocument.text-master") }

        builder.setMagicDefaultLength(0)

        val element55 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.oasis.opendocument.text-template"))
        builder.addSubType(element55, ZIP)
        element55.setSummary("OpenDocument Text document template")
        builder.addExtensions(element55, "ott")
        builder.addAlias(element55, "application/x-vnd.oasis.opendocument.text-template")
        with(builder) { element55.addFileContent("mimetype", "application/vnd.oasis.opendocument.text-template") }
        with(builder) { element55.addFileContent("mimetype", "application/x-vnd.oasis.opendocument.text-template") }

        builder.setMagicDefaultLength(0)

        val element58 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.oasis.opendocument.text-web"))
        builder.addSubType(element58, ZIP)
        element58.setSummary("OpenDocument Text document template for HTML")
        builder.addExtensions(element58, "oth")
        builder.addAlias(element58, "application/x-vnd.oasis.opendocument.text-web")
        with(builder) { element58.addFileContent("mimetype", "application/vnd.oasis.opendocument.text-web") }
        with(builder) { element58.addFileContent("mimetype", "application/x-vnd.oasis.opendocument.text-web") }

        builder.setMagicDefaultLength(0)

        val element57 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.apple.iwork"))
        element57.setTitle("iWork")
        builder.addSubType(element57, ZIP)
        builder.setMagicDefaultLength(0)

        val element60 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.apple.keynote"))
        element60.setTitle("AppleKeynote")
        builder.addExtensions(element60, "key")
        // element60 and element59 name 'application/vnd.apple.iwork' as parent, and element61
        // names element59's type. Each parent is registered in an earlier block.
        builder.addSubTypeByName(element60, "application/vnd.apple.iwork")
        builder.setMagicDefaultLength(0)

        val element59 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.apple.pages"))
        element59.setTitle("ApplePages")
        builder.addExtensions(element59, "pages")
        builder.addSubTypeByName(element59, "application/vnd.apple.iwork")
        builder.setMagicDefaultLength(0)

        val element61 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.apple.ibauthor"))
        element61.setTitle("iBooksAuthorProject")
        builder.addExtensions(element61, "iba")
        builder.addSubTypeByName(element61, "application/vnd.apple.pages")
        builder.setMagicDefaultLength(0)

        val element62 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("message/rfc822"))
        builder.addSubTypeByName(element62, "multipart/related")
        element62.setTitle("rfc822")
        builder.addExtensions(element62, "eml", "mime", "mht", "mhtml")
        builder.addAlias(element62, "application/x-mimearchive")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder11 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder11)
        // Header-line prefixes form one top-level group. Some use 'stringignorecase' and others
        // the default type, so for example 'From:' accepts any case, while 'Date:' does not.
        with(magicRuleBuilder11) { element62.addMatch("Delivered-To:") }
        with(magicRuleBuilder11) { element62.addMatch("Status:") }
        with(magicRuleBuilder11) { element62.addMatch("X-Mozilla-Status:") }
        with(magicRuleBuilder11) { element62.addMatch("X-Mozilla-Status2:") }
        with(magicRuleBuilder11) { element62.addMatch("Relay-Version:", type = "stringignorecase") }
        with(magicRuleBuilder11) { element62.addMatch("#!\\ rnews") }
        with(magicRuleBuilder11) { element62.addMatch("N#!\\ rnews") }
        with(magicRuleBuilder11) { element62.addMatch("Forward\\ to") }
        with(magicRuleBuilder11) { element62.addMatch("Pipe\\ to") }
        with(magicRuleBuilder11) { element62.addMatch("Return-Path:", type = "stringignorecase") }
        with(magicRuleBuilder11) { element62.addMatch("From:", type = "stringignorecase") }
        with(magicRuleBuilder11) { element62.addMatch("Received:", type = "stringignorecase") }
        with(magicRuleBuilder11) { element62.addMatch("Message-ID:", type = "stringignorecase") }
        with(magicRuleBuilder11) { element62.addMatch("Date:") }
        with(magicRuleBuilder11) { element62.addMatch("User-Agent:") }
        with(magicRuleBuilder11) { element62.addMatch("MIME-Version:", type = "stringignorecase") }

        // Lotus Notes export: "X-Notes-Item:" header followed by a Message-ID
        val describeOffset2 = magicRuleBuilder11.describeOffset(0, null)
        val magicRuleBuilder12 = MimeTypeBuilder.MagicRuleBuilder(magicRuleBuilder11.getFactory(),
                MimeRule2(element62, "string", describeOffset2, "X-Notes-Item:", null))
        magicRuleBuilder11.getFactory().setActiveMagicBuilder(magicRuleBuilder12)
        // Inside the group, the Message-ID header is searched within Offset(0, 4096).
        with(magicRuleBuilder12) { element62.addMatch("Message-ID:", range = Offset(0, 4096)) }
        magicRuleBuilder11.getFactory().setActiveMagicBuilder(magicRuleBuilder12.endGroup())
        magicRuleBuilder11.build(element62)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element63 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("image/gif"))
        element63.setSummary("GIF image (Graphics Interchange Format)")
        builder.addLink(element63, "http://en.wikipedia.org/wiki/Gif")
        element63.setHeader("com.compuserve.gif")
        builder.addExtensions(element63, "gif")
        // GIF enters with 0, so its two-signature group is built under the fallback 50.
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder13 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder13)
        with(magicRuleBuilder13) { element63.addMatch("GIF87a") }
        with(magicRuleBuilder13) { element63.addMatch("GIF89a") }
        magicRuleBuilder13.build(element63)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element64 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("image/png"))
        element64.setSummary("PNG image (Portable Network Graphics)")
        builder.addExtensions(element64, "png")
        with(builder) { element64.addMagic("\\x89PNG\\x0D\\x0A\\x1A\\x0A") }
        builder.setMagicDefaultLength(0)

        val element65 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("image/jpeg"))
        element65.setTitle("JPEG")
        element65.setSummary("JPEG image (Joint Photographic Experts Group)")
        builder.addLink(element65, "http://en.wikipedia.org/wiki/Jpeg")
        element65.setHeader("public.jpeg")
        builder.addExtensions(element65, "jpg", "jpeg", "jpe", "jif", "jfif", "jfi")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder14 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder14)
        with(magicRuleBuilder14) { element65.addMatch("0xFFD8") }
        magicRuleBuilder14.build(element65)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element66 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("image/svg+xml"))
        element66.setSummary("SVG, Scalable Vector Graphics")
        builder.addLink(element66, "http://en.wikipedia.org/wiki/.svg")
        element66.setHeader("public.svg-image")
        builder.addExtensions(element66, "svg", "svgz")
        builder.addAlias(element66, "image/svg")
        with(builder) { element66.addRootXmlTag("svg") }
        builder.setMagicDefaultLength(0)

        val element82 = builder.getTypeRegistry().getOrCreate(ZIP)
        // ZIP sets 70 first, so the '<= 0' check below keeps 70 for its three signatures.
        builder.setMagicDefaultLength(70)
        element82.setSummary("Compressed Archive File")
        builder.addLink(element82, "http://en.wikipedia.org/wiki/ZIP_(file_format)")
        element82.setHeader("com.pkware.zip-archive")
        builder.addAlias(element82, "application/x-zip-compressed")
        builder.addExtensions(element82, "zip")
        builder.setKeywords(element82, "zip")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder15 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder15)
        // These three 'PK' signatures mix octal and hex escapes, each written with doubled
        // backslashes.
        with(magicRuleBuilder15) { element82.addMatch("PK\\003\\004") }
        with(magicRuleBuilder15) { element82.addMatch("PK\\005\\006") }
        with(magicRuleBuilder15) { element82.addMatch("PK\\x07\\x08") }
        magicRuleBuilder15.build(element82)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element67 = builder.getTypeRegistry().getOrCreate(SEVEN_ZIP)
        element67.setTitle("7zip")
        element67.setSummary("7-zip archive")
        builder.addAlias(element67, "application/7z-compressed")
        builder.addExtensions(element67, "7z")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder16 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder16)

        // "7z" signature followed by the remaining signature bytes
        val describeOffset3 = magicRuleBuilder16.describeOffset(0, Offset(0, 1))
        val magicRuleBuilder17 = MimeTypeBuilder.MagicRuleBuilder(magicRuleBuilder16.getFactory(),
                MimeRule2(element67, "string", describeOffset3, "7z", null))
        magicRuleBuilder16.getFactory().setActiveMagicBuilder(magicRuleBuilder17)
        with(magicRuleBuilder17) { element67.addMatch("0xBCAF271C", range = Offset(2, 5)) }
        magicRuleBuilder16.getFactory().setActiveMagicBuilder(magicRuleBuilder17.endGroup())
        magicRuleBuilder16.build(element67)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element68 = builder.getTypeRegistry().getOrCreate(RAR)
        element68.setSummary("RAR archive")
        builder.addAlias(element68, "application/x-rar")
        builder.addExtensions(element68, "rar")
        // RAR enters with 0, so the check sets 50.
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder18 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder18)
        with(magicRuleBuilder18) { element68.addMatch("Rar!") }
        // The same prefix is given twice: once as plain text and once with hex escapes plus one
        // extra escaped byte.
        with(magicRuleBuilder18) { element68.addMatch("\\x52\\x61\\x72\\x21\\x1a") }
        magicRuleBuilder18.build(element68)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element69 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/zlib"))
        element69.setTitle("ZLIB")
        element69.setSummary("ZLIB Compressed Data")
        builder.addLink(element69, "http://tools.ietf.org/html/rfc1950")
        builder.addAlias(element69, "application/x-deflate")
        // zlib sets 45 directly with no fallback check, and its four two-byte signatures are built
        // under it.
        builder.setMagicDefaultLength(45)

        val magicRuleBuilder19 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder19)
        with(magicRuleBuilder19) { element69.addMatch("\\x78\\x01") }
        with(magicRuleBuilder19) { element69.addMatch("\\x78\\x5e") }
        with(magicRuleBuilder19) { element69.addMatch("\\x78\\x9c") }
        with(magicRuleBuilder19) { element69.addMatch("\\x78\\xda") }
        magicRuleBuilder19.build(element69)

        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        builder.setMagicDefaultLength(0)

        val element71 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-tar"))
        element71.setSummary("POSIX tar archive")
        builder.addExtensions(element71, "tar")
        builder.setMagicDefaultLength(40)

        val magicRuleBuilder20 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder20)
        // The 'ustar' text followed by an escaped zero, at position 257 of the POSIX tar header.
        with(magicRuleBuilder20) { element71.addMatch("ustar\\0", 257) }
        magicRuleBuilder20.build(element71)
        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        builder.setMagicDefaultLength(0)

        val element70 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-gtar"))
        element70.setSummary("GNU tar Compressed File Archive (GNU Tape Archive)")
        builder.addExtensions(element70, "gtar")
        // gtar names 'application/x-tar', from the previous block, as parent and adds its own
        // two-space 'ustar' text at the same position 257.
        builder.addSubTypeByName(element70, "application/x-tar")
        with(builder) { element70.addMagic("ustar  \\0", 257) }

        builder.setMagicDefaultLength(0)

        val element73 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/gzip"))
        element73.setSummary("Gzip Compressed Archive")
        builder.addExtensions(element73, "gz", "tgz", "emz")
        builder.addGlobs(element73, "*-gz")
        // Six aliases and a '*-gz' glob on top of three extensions.
        builder.addAlias(element73, "application/x-gzip", "application/x-gunzip", "application/gzipped", "application/gzip-compressed", "application/x-gzip-compressed", "gzip/document")
        builder.setMagicDefaultLength(45)

        val magicRuleBuilder21 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder21)
        // The same two bytes, written once as octal escapes and once as hex escapes.
        with(magicRuleBuilder21) { element73.addMatch("\\037\\213") }
        with(magicRuleBuilder21) { element73.addMatch("\\x1f\\x8b") }
        magicRuleBuilder21.build(element73)

        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        builder.setMagicDefaultLength(0)

        val element75 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/java-archive"))
        // JAR is a ZIP subtype described by its manifest entry. The APK type below names JAR as
        // parent and adds three entries of its own. JAR is in the excluded list, so its
        // descendants are pruned with it.
        builder.addSubType(element75, ZIP)
        element75.setSummary("JAR, Java Archive")
        builder.addLink(element75, "http://en.wikipedia.org/wiki/.jar")
        element75.setHeader("com.sun.java-archive")
        builder.addExtensions(element75, "jar")
        with(builder) { element75.addFiles(arrayOf("META-INF/MANIFEST.MF")) }
        builder.setMagicDefaultLength(0)

        val element74 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/vnd.android.package-archive"))
        element74.setSummary("APK, Android Application Package")
        builder.addLink(element74, "https://en.wikipedia.org/wiki/.apk")
        builder.addSubTypeByName(element74, "application/java-archive")
        builder.addExtensions(element74, "apk")
        with(builder) { element74.addFiles(arrayOf("AndroidManifest.xml", "classes.dex", "resources.arsc")) }
        builder.setMagicDefaultLength(0)

        val element77 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-font-otf"))
        element77.setSummary("OpenType Font")
        builder.addExtensions(element77, "otf")
        builder.setMagicDefaultLength(0)

        val element76 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-font-ttf"))
        element76.setSummary("TrueType Font")
        builder.addExtensions(element76, "ttf", "ttc")
        // TrueType gets one signature at priority 40; OTF above has only extensions.
        with(builder) { element76.addMagic("0x00010000", priority = 40) }
        builder.setMagicDefaultLength(0)

        val element79 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-font-type1"))
        builder.addExtensions(element79, "pfa", "pfb")
        if (builder.getMagicDefaultLength() <= 0) {
            builder.setMagicDefaultLength(50)
        }

        val magicRuleBuilder22 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder22)
        // A masked signature and the plain '%!PS-AdobeFont-1.0' text form one group, built under
        // the fallback 50.
        with(magicRuleBuilder22) { element79.addMatch("\\x80\\x01\\xFF\\xFF\\x00\\x00%!PS-AdobeFont", mask = "0xFFFF0000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF") }
        with(magicRuleBuilder22) { element79.addMatch("%!PS-AdobeFont-1.0") }
        magicRuleBuilder22.build(element79)

        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)

        val element78 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/font-woff"))
        element78.setSummary("WOFF Font")
        element78.setHeader("org.w3c.woff")
        builder.addExtensions(element78, "woff")
        with(builder) { element78.addMagic("0x774F4646") }

        builder.setMagicDefaultLength(0)

        val element72 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-ms-url-shortcut"))
        element72.setSummary("MS Windows URL shortcut")
        builder.addExtensions(element72, "url")
        builder.addAlias(element72, "application/x-ms-shortcut")
        builder.addSubType(element72, TEXT)
        // The URL-shortcut type is a TEXT subtype. Both its name and its alias are listed in the
        // excluded array.
        with(builder) { element72.addMagic("[InternetShortcut]") }

        builder.setMagicDefaultLength(0)

        val element81 = builder.getTypeRegistry().getOrCreate(ContentTypeParser.parse("application/x-desktop"))
        element81.setSummary("FreeDesktop shortcut")
        builder.addExtensions(element81, "desktop")
        builder.addAlias(element81, "application/x-freedesktop-shortcut")
        builder.addLink(element81, "https://specifications.freedesktop.org/desktop-entry-spec/latest/index.html")
        builder.addSubType(element81, TEXT)
        // 45 is set without the fallback check, so both desktop signatures are built under 45.
        builder.setMagicDefaultLength(45)

        val magicRuleBuilder23 = MimeTypeBuilder.MagicRuleBuilder(builder, null)
        builder.setActiveMagicBuilder(magicRuleBuilder23)
        with(magicRuleBuilder23) { element81.addMatch("[Desktop Entry]", range = Offset(0, 128)) }
        with(magicRuleBuilder23) { element81.addMatch("#!/usr/bin/env xdg-open") }
        magicRuleBuilder23.build(element81)

        builder.setActiveMagicBuilder(null)
        builder.setMagicDefaultLength(0)
        builder.setMagicDefaultLength(0)

        val element80 = builder.getTypeRegistry().getOrCreate(OPF)
        element80.setSummary("OPF Package Document")
        builder.addExtensions(element80, "opf")
        builder.addSubType(element80, XML)
        builder.addLink(element80, "http://www.idpf.org/epub/20/spec/OPF_2.0_latest.htm")
        // OPF is an XML subtype recognised by its 'package' root tag in the given namespace, and
        // it is also excluded through OPF.value.
        with(builder) { element80.addRootXmlTag("package", "http://www.idpf.org/2007/opf") }
        builder.setMagicDefaultLength(0)

        // initialize() runs after every type block and before any lookup. The getRegistered,
        // forName and getNamesOf calls below all work on the initialized registry.
        registry.initialize()
        REGISTRY = registry
        // Types (and their children) that are never offered as readable formats
        val hashSet = HashSet<TagNode>(16)
        // Only the XML node itself is added, not its subtree. Because the walk stops at excluded
        // nodes, that alone keeps everything beneath XML out whenever it is reached through XML.
        hashSet.add(REGISTRY.getRegistered(XML))
        // Each entry is resolved with forName and expanded with all its descendants.
        // 'application/x-ms-shortcut' is the alias registered on the URL-shortcut node, and the
        // HashSet keeps one copy of any node reached twice.
        val ss = arrayOf(MS_OOXML.value, ODT.value, "application/vnd.oasis.opendocument.text-master", "application/vnd.oasis.opendocument.text-template", "application/vnd.oasis.opendocument.text-web", "application/vnd.apple.iwork", "application/x-pml-ebook", "application/javascript", "application/json", "text/css", "text/csv", "application/x-ms-url-shortcut", "application/x-ms-shortcut", "application/x-desktop", OPF.value, "application/x-reedy-programming-code", "application/java-archive")
        var i = 0
        // max must equal the length of ss, which is 17. A name appended to the array without
        // raising max is silently left out, and a shorter array makes ss[i] throw.
        val max = 17
        while (i < max) {
            addTypeWithChildren(hashSet, REGISTRY.forName(ss[i]), null)
            i += 1
        }
        // Assigned before getSupportedTypes runs on the next line, because that method reads this
        // field.
        EXCLUDED_TYPES = hashSet
        SUPPORTED_TYPES = MediaTypes.getSupportedTypes(false)
        // Single-part extensions without the leading dot
        val hashSet2 = HashSet<String>(32)
        val iterator = MediaTypes.SUPPORTED_TYPES.iterator()
        while (iterator.hasNext()) {
            for (ext in iterator.next().extensions) {
                // indexOf starts at index 1, so the first character is ignored and only a later
                // dot rejects the extension. For a stored '.fb2' this yields 'fb2'; '.fb2.zip' has
                // a dot at index 4 and is skipped.
                if (ext.indexOf('.', 1, false) < 0) {
                    val trimmed = ext.substring(1)
                    hashSet2.add(trimmed)
                }
            }
        }
        EXTENSIONS = hashSet2

        // Starts as a copy of EXTENSIONS, so later additions here do not change EXTENSIONS.
        val hashSet3 = HashSet<String>(MediaTypes.EXTENSIONS)
        // Only the ZIP node's own extensions are read, not its children's, so extensions of ZIP
        // subtypes are not added in this loop.
        for (ext in MediaTypes.REGISTRY.getRegistered(ZIP).extensions) {
            if (ext.indexOf('.', 1, false) < 0) {
                val trimmed = ext.substring(1)
                hashSet3.add(trimmed)
            }
        }
        ZIP_EXTENSIONS = hashSet3
        val hashSet4 = HashSet<String>(64)
        for (tag in MediaTypes.SUPPORTED_TYPES) {
            // Each node contributes its own media type string plus every name getNamesOf returns,
            // and the HashSet drops duplicates.
            hashSet4.add(tag.mediaType.value)
            hashSet4.addAll(MediaTypes.REGISTRY.getNamesOf(tag))
        }
        // Three fixed entries are added regardless of the registry: a text wildcard, the ZIP type
        // string and the generic binary type.
        hashSet4.add("text/*")
        hashSet4.add("application/zip")
        hashSet4.add("application/octet-stream")
        SUPPORTED_MIME_STRINGS = hashSet4
    }
}
