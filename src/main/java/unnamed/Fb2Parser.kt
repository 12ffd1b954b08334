/*
 * Turns FB2 markup into a single BookInfo, driven by the onStartTag and closeTag callbacks and the
 * stage field. The stage moves from 0 to 1 on FictionBook and from 1 to 2 on description. It moves
 * from 1 to 3 on body when startSection accepts it, and goes back on the matching close tags.
 * Description children such as title-info, document-info and publish-info are read by pull loops:
 * each saves the parser's expectedCloseTag, calls setOpenTag on the current tag, pulls children
 * with nextTag until it yields null, then restores the saved value. Body elements are pushed and
 * popped through HtmlHandlerBase's section and element-stack helpers, with anchors and cite
 * references recorded at the output position where each element starts. Attribute loops must run
 * while the parser is still inside the start tag, before any content of that tag is consumed.
 */
package unnamed

import java.util.Arrays
import java.util.Locale

/**
 * Streaming FB2 parser that fills a BookInfo. Description metadata is read by walking child tags
 * directly, while body content goes through the MarkupTreeBuilder callbacks openTag and closeTag.
 */
class Fb2Parser(charsetHolder: ParserSettings?) : HtmlHandlerBase() {
    /** 0 = top-level, 1 = inside FictionBook, 2 = inside description, 3 = in body */
    var stage: Byte = 0
    /**
     * The one store that every parse method writes into; getStore hands this same instance out, so
     * callers see the results only after the whole document has been fed through the callbacks.
     */
    val book: BookInfo = BookInfo("fb2", charsetHolder)

    /**
     * Reads a coverpage element: each image child may add its href target to book.coverPages. When
     * at least one new target was added and some output was produced, a DocumentNode spanning the
     * coverpage is recorded. Also called from parseTitleInfo and parsePerson, so a coverpage
     * nested in either ends up in the same list.
     */
    fun parseCoverPage(reader: TagReader) {
        // The id attribute must be read before the self-closed check, while the reader is still
        // inside the start tag.
        val id: String? = textOf(reader.readAttribute("id"))
        val isSelfClosed = reader.isSelfClosedCheck()
        // A self-closed coverpage holds no images, so nothing is recorded for it, not even the
        // anchor for its id.
        if (isSelfClosed) {
            return
        }
        val list = book.coverPages
        // Output position before the children; compared with reader.position after the loop to get
        // the span length.
        val start: Int = reader.markPosition(true)
        val parser = this.parser!!
        val tag = parser.getCurrentTag()
        var imageCount = 0
        var hasCover = false
        try {
            // The caller's expected close tag is saved so that it can be put back once this
            // coverpage's children are exhausted and the outer loop can continue with its own tag.
            val enclosing = parser.expectedCloseTag
            parser.setOpenTag(tag)
            while (true) {
                val child = parser.nextTag() ?: break
                try {
                    if (child.equalsString("image")) {
                        // Counted for every image child, even one whose href is missing, empty or
                        // already listed, so the node weight can exceed the number of covers
                        // added.
                        imageCount++
                        if (!parser.insideTag) {
                            throw IllegalStateException("Should be inside tag (attributes)")
                        }
                        val source = parser.source
                        while (true) {
                            // Each pass reads one attribute; a '>' or '/' as the first non-blank
                            // byte means the start tag has ended and the scan stops.
                            val next = source.readNonBlank()
                            if (next == TAG_CLOSE || next == SLASH) {
                                break
                            }
                            val attr = CommonUtils.obtainBuilder()
                            // readTagName fills attr with the attribute name and returns the byte
                            // that ended it.
                            var after = parser.readTagName(attr, false)
                            // whitespace between the attribute name and '='
                            if (after in 0..32) {
                                after = source.readNonBlank()
                            }
                            if (after == EQUALS) {
                                // Any run of '=' is skipped, and the next non-blank byte is kept
                                // as the quote that delimits the value.
                                source.scanUntilNot(EQUALS, true)
                                val quote = source.readNonBlank()
                                // Marks that a value is waiting to be read; if no branch below
                                // consumes it, readAttrValue skips it further down.
                                parser.pendingAttrValue = true
                                if (attr.equalsString("id")) {
                                    val imageId: String? = textOf(readValue())
                                    if (imageId != null) {
                                        // The image id is anchored at the parser's current
                                        // position, not at the coverpage start, unlike the
                                        // coverpage's own id.
                                        addAnchor(imageId, parser.position)
                                    }
                                } else if (matchesAttribute(attr, "href")) {
                                    val href: ByteBuilder? = readValue()
                                    if (href != null && href.length > 0) {
                                        val target: String =
                                            href.substring(if (href.byteAt(0) == HASH) 1 else 0, href.length, false)
                                        // Duplicate targets are skipped, so the same image named
                                        // twice, or in several coverpages, appears once in the
                                        // list.
                                        if (target.length > 0 && !list.contains(target)) {
                                            list.add(target)
                                            hasCover = true
                                        }
                                    }
                                }
                                attr.release()
                                // pendingAttrValue still set means no branch above consumed the
                                // value, so it is passed over with readAttrValue and the quote
                                // byte.
                                if (parser.pendingAttrValue) {
                                    parser.readAttrValue(null, SLASH, quote)
                                }
                                continue
                            }
                            // A name not followed by '=' is a valueless attribute; the scan
                            // continues unless the name itself ended on '>' or '/'.
                            parser.pendingAttrValue = false
                            attr.release()
                            if (after != TAG_CLOSE && after != SLASH) {
                                continue
                            }
                            val last = source.currentByte
                            // When the byte after the name was '>' or '/' but the source is not
                            // left on one of them, skipAttributes moves past the rest of the tag.
                            if (last != TAG_CLOSE && last != SLASH) {
                                parser.skipAttributes(SLASH)
                            }
                            break
                        }
                        // Whatever the image holds after its attributes is skipped, so no image
                        // text enters the output.
                        CommonUtils.skipTagWithContent(parser)
                    } else {
                        // date and empty-line children are skipped without a warning; any other
                        // child is logged as an unexpected coverage tag and skipped.
                        reportUnexpected(parser, child, "coverage", child.equalsString("date") || child.equalsString("empty-line"))
                    }
                } finally {
                    // Each child name builder is released even when handling it throws.
                    child.release()
                }
            }
            // Restored only on a normal exit; on an exception the error propagates and the saved
            // value is not put back.
            parser.expectedCloseTag = enclosing
        } catch (e: MarkupParseException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure is wrapped with the source position so that the error points into
            // the input.
            throw MarkupParseException("MPE at #${parser.source.position}: ${e.message}", e)
        }
        // Example: start 500 and reader.position 520 after the loop give a length of 20.
        val length: Int = reader.position - start
        if (length > 0 && hasCover) {
            // The node is hidden-flag false, uses the coverpage id or "coverpage" as its id, and
            // has a weight of ten per image child, e.g. 3 images give 30.
            book.nodes.add(DocumentNode(start, length, 0, null, null, false, false, false, id ?: "coverpage", 0, imageCount * 10, null, 0, null, false, 0))
        }
        if (id != null) {
            // The anchor uses the real id only; the "coverpage" default is never anchored.
            addAnchor(id, start)
        }
    }

    /**
     * Reads title-info (isSource false) or src-title-info (isSource true) by pulling each child
     * and routing it to a BookInfo setter. The flag picks the setter or tag byte in several
     * branches and makes annotation sections hidden for source info. Unknown non-empty child tags
     * are kept as links keyed by their name.
     */
    fun parseTitleInfo(isSource: Boolean) {
        val book = book
        val parser = this.parser!!
        val tag = parser.getCurrentTag()
        try {
            val enclosing = parser.expectedCloseTag
            parser.setOpenTag(tag)
            while (true) {
                val child = parser.nextTag() ?: break
                try {
                    if (child.equalsString("genre")) {
                        val match: ByteBuilder? = parser.readAttribute("match")
                        // Default genre weight when the match attribute is missing or out of
                        // range.
                        var weight = 50.0
                        if (match != null) {
                            // On a parse failure the builder is released before the error is
                            // rethrown, since the normal release below would be skipped.
                            val parsed: Double = try {
                                NumberUtils.parseDblInput(match.toString(), 50.0)
                            } catch (e: Throwable) {
                                match.release()
                                throw e
                            }
                            // Only values in (0, 100] replace the default: match="75" gives 75,
                            // while "0" or "120" leave 50.
                            if (!(parsed <= 0.0) && !(parsed > 100.0)) {
                                weight = parsed
                            }
                            match.release()
                        }
                        // getContent yields the tag's text content as a builder, or null; it is
                        // released in the finally block after use.
                        val genre: ByteBuilder? = CommonUtils.getContent(parser)
                        if (genre != null) {
                            try {
                                if (!genre.isEmpty()) {
                                    book.addGenreRounded(genre.toString(), weight)
                                }
                            } finally {
                                genre.release()
                            }
                        }
                    } else if (child.equalsString("author")) {
                        // Each author builds a fresh EntryRecord tagged AUTHOR, which collectInto
                        // adds to book.titles.
                        parsePerson(parser, Role.AUTHOR).collectInto(book.titles)
                    } else if (child.equalsString("book-title")) {
                        val content: ByteBuilder? = CommonUtils.getContent(parser)
                        if (content != null) {
                            try {
                                if (!content.isEmpty()) {
                                    // readName turns the title text into the tag name; the second
                                    // argument is 1 for source info and 0 otherwise.
                                    book.addTag(readName(content), if (isSource) 1.toByte() else 0.toByte())
                                }
                            } finally {
                                content.release()
                            }
                        }
                    } else if (child.equalsString("annotation")) {
                        // The annotation text becomes a DocumentNode, hidden when isSource is
                        // true; a non-negative return is its start offset.
                        val sectionStart: Int = parseInnerSection(parser, isSource, "annotation")
                        if (sectionStart >= 0) {
                            val offsets: IntArray = book.sectionOffsets
                            // The offsets array grows by one per annotation: [120] becomes [120,
                            // 0] and the new slot takes the start, e.g. [120, 480].
                            val grown: IntArray = Arrays.copyOf(offsets, offsets.size + 1)
                            grown[grown.size - 1] = sectionStart
                            book.sectionOffsets = grown
                        }
                    } else if (child.equalsString("keywords")) {
                        // The keywords text is passed to addAuthors as a single string.
                        book.addAuthors(textOf(CommonUtils.getContent(parser)))
                    } else if (child.equalsString("date")) {
                        // The value attribute is read before the content, because getContent moves
                        // the parser past the start tag.
                        val value: String? = textOf(parser.readAttribute("value"))
                        var text: String? = textOf(CommonUtils.getContent(parser))
                        // With no text content, the value attribute stands in for the text; with
                        // neither, nothing is stored.
                        if (text == null) {
                            text = value
                        }
                        if (text != null) {
                            // The source date goes to styleRef and the title date to coverRef,
                            // each replacing any earlier one.
                            val contributor = Contributor(text, value)
                            if (isSource) {
                                book.styleRef = contributor
                            } else {
                                book.coverRef = contributor
                            }
                        }
                    } else if (child.equalsString("coverpage")) {
                        parseCoverPage(parser)
                    } else if (child.equalsString("lang")) {
                        val content: ByteBuilder? = CommonUtils.getContent(parser)
                        if (content != null) {
                            try {
                                // An empty lang is ignored; otherwise source info passes it to
                                // setTitle and title info to setCustomTitle.
                                if (!content.isEmpty()) {
                                    val string: String = content.toString()
                                    if (isSource) {
                                        book.setTitle(string)
                                    } else {
                                        book.setCustomTitle(string)
                                    }
                                }
                            } finally {
                                content.release()
                            }
                        }
                    } else if (child.equalsString("src-lang")) {
                        // src-lang is only taken from title-info, also via setTitle; inside
                        // src-title-info it is skipped.
                        if (!isSource) {
                            book.setTitle(textOf(CommonUtils.getContent(parser)))
                        } else {
                            CommonUtils.skipTagWithContent(parser)
                        }
                    } else if (child.equalsString("translator")) {
                        // Translators are built like authors but tagged TRANSLATOR and collected
                        // into book.authorEntries.
                        parsePerson(parser, Role.TRANSLATOR).collectInto(book.authorEntries)
                    } else if (child.equalsString("sequence")) {
                        // Sequences here have no parent chapter and are typed 1 for source info
                        // and 0 otherwise.
                        parseSequence(parser, if (isSource) 1.toByte() else 0.toByte(), null)
                    } else if (!child.isEmpty()) {
                        val key: String = readName(child)
                        val value: String? = textOf(CommonUtils.getContent(parser))
                        val sb = StringBuilder()
                        // Example: an unknown <genre-extra> in src-title-info is stored as the
                        // link "srcTitleInfo > " plus its read name, with its text content as the
                        // value.
                        book.addLink(
                            sb.append(if (isSource) "srcTitle" else "title").append("Info > ")
                                .append(key).toString(), value
                        )
                    }
                } finally {
                    child.release()
                }
            }
            parser.expectedCloseTag = enclosing
        } catch (e: MarkupParseException) {
            throw e
        } catch (e: Throwable) {
            throw MarkupParseException("MPE at #${parser.source.position}: ${e.message}", e)
        }
    }

    /**
     * Handles one tag found in description or directly under FictionBook and returns true when it
     * was consumed; false makes the caller log it as unexpected. custom-info, title-info and
     * src-title-info fall through to the final return true, while document-info and publish-info
     * return from inside their loops.
     */
    fun parseDescriptionTag(name: ByteBuilder): Boolean {
        if (name.equalsString("custom-info")) {
            // The info-type attribute is read before the content for the same reason as in the
            // date branches.
            val infoType: String? = textOf(readAttribute("info-type"))
            val info: String? = textOf(CommonUtils.getContent(this))
            // The pair is stored if either part is present, so a custom-info with only text still
            // gets a link with a null key.
            if (infoType != null || info != null) {
                book.addLink(infoType, info)
            }
        } else if (name.equalsString("title-info")) {
            parseTitleInfo(false)
        } else if (name.equalsString("src-title-info")) {
            parseTitleInfo(true)
        } else if (name.equalsString("document-info")) {
            // document-info uses the same pull loop as parseTitleInfo, routing each child to a
            // BookInfo field.
            val book = book
            val parser = this.parser!!
            val tag = parser.getCurrentTag()
            try {
                val enclosing = parser.expectedCloseTag
                parser.setOpenTag(tag)
                while (true) {
                    val child = parser.nextTag() ?: break
                    try {
                        if (child.equalsString("author")) {
                            // Document authors are tagged BOOK_PRODUCER and collected into
                            // book.translatorEntries.
                            parsePerson(parser, Role.BOOK_PRODUCER).collectInto(book.translatorEntries)
                        } else if (child.equalsString("program-used")) {
                            book.setPublisher(textOf(CommonUtils.getContent(parser)))
                        } else if (child.equalsString("date")) {
                            val value: String? = textOf(parser.readAttribute("value"))
                            // Same fallback as in parseTitleInfo: text content first, then the
                            // value attribute; the result goes to fontRef.
                            var text: String? = textOf(CommonUtils.getContent(parser))
                            if (text == null) {
                                text = value
                            }
                            if (text != null) {
                                book.fontRef = Contributor(text, value)
                            }
                        } else if (child.equalsString("src-url")) {
                            val content: ByteBuilder? = CommonUtils.getContent(parser)
                            if (content != null) {
                                try {
                                    if (!content.isEmpty()) {
                                        // Each non-empty src-url is appended, so repeated src-url
                                        // tags all stay in book.bodyPages.
                                        book.bodyPages.add(readName(content))
                                    }
                                } finally {
                                    content.release()
                                }
                            }
                        } else if (child.equalsString("src-ocr")) {
                            // mergeField combines the new text with the current value, so repeated
                            // src-ocr tags do not simply overwrite each other.
                            book.subtitle = book.mergeField(textOf(CommonUtils.getContent(parser)), book.subtitle)
                        } else if (child.equalsString("id")) {
                            book.setSeries(textOf(CommonUtils.getContent(parser)))
                        } else if (child.equalsString("version")) {
                            book.date = book.mergeField(textOf(CommonUtils.getContent(parser)), book.date)
                        } else if (child.equalsString("history")) {
                            // history is parsed as a hidden section, and its start offset is
                            // appended to book.sectionLengths in the same grow-by-one way as the
                            // annotation offsets.
                            val sectionStart: Int = parseInnerSection(parser, true, "documentHistory")
                            if (sectionStart >= 0) {
                                val lengths: IntArray = book.sectionLengths
                                val grown: IntArray = Arrays.copyOf(lengths, lengths.size + 1)
                                grown[grown.size - 1] = sectionStart
                                book.sectionLengths = grown
                            }
                        } else if (child.equalsString("publisher")) {
                            // Publishers listed in document-info are tagged PUBLISHER and
                            // collected into book.annotationEntries.
                            parsePerson(parser, Role.PUBLISHER).collectInto(book.annotationEntries)
                        } else if (!child.isEmpty()) {
                            val key: String = readName(child)
                            val value: String? = textOf(CommonUtils.getContent(parser))
                            // Unknown document-info children become links prefixed "docInfo > ".
                            book.addLink("docInfo > " + key, value)
                        }
                    } finally {
                        child.release()
                    }
                }
                parser.expectedCloseTag = enclosing
                return true
            } catch (e: MarkupParseException) {
                throw e
            } catch (e: Throwable) {
                throw MarkupParseException("MPE at #${parser.source.position}: ${e.message}", e)
            }
        } else if (name.equalsString("publish-info")) {
            // publish-info follows the same pull-loop pattern and writes its fields through
            // setters or mergeField.
            val book = book
            val parser = this.parser!!
            val tag = parser.getCurrentTag()
            try {
                val enclosing = parser.expectedCloseTag
                parser.setOpenTag(tag)
                while (true) {
                    val child = parser.nextTag() ?: break
                    try {
                        if (child.equalsString("book-name")) {
                            val content: ByteBuilder? = CommonUtils.getContent(parser)
                            if (content != null) {
                                try {
                                    if (!content.isEmpty()) {
                                        // Book names from publish-info are added with tag byte 3,
                                        // apart from the 0 and 1 used in title-info.
                                        book.addTag(readName(content), 3.toByte())
                                    }
                                } finally {
                                    content.release()
                                }
                            }
                        } else if (child.equalsString("publisher")) {
                            book.setIdentifier(textOf(CommonUtils.getContent(parser)))
                        } else if (child.equalsString("city")) {
                            book.keywords = book.mergeField(textOf(CommonUtils.getContent(parser)), book.keywords)
                        } else if (child.equalsString("year")) {
                            book.copyright = book.mergeField(textOf(CommonUtils.getContent(parser)), book.copyright)
                        } else if (child.equalsString("isbn")) {
                            book.setSourceTitle(textOf(CommonUtils.getContent(parser)))
                        } else if (child.equalsString("sequence")) {
                            // publish-info sequences are typed 2.
                            parseSequence(parser, 2.toByte(), null)
                        } else if (!child.isEmpty()) {
                            val key: String = readName(child)
                            val value: String? = textOf(CommonUtils.getContent(parser))
                            // Unknown publish-info children become links prefixed "pubInfo > ".
                            book.addLink("pubInfo > " + key, value)
                        }
                    } finally {
                        child.release()
                    }
                }
                parser.expectedCloseTag = enclosing
                return true
            } catch (e: MarkupParseException) {
                throw e
            } catch (e: Throwable) {
                throw MarkupParseException("MPE at #${parser.source.position}: ${e.message}", e)
            }
        } else {
            // output is the only other tag this method accepts; it is skipped with its content.
            if (!name.equalsString("output")) {
                return false
            }
            CommonUtils.skipTagWithContent(this)
        }
        return true
    }

    /**
     * Reads a sequence tag's name and number attributes and any nested sequence children into a
     * ChapterNode. The node is attached to the parent, or to book.contributors at the top. Nested
     * sequences inherit type and become chapters of the enclosing node.
     */
    fun parseSequence(
        reader: TagReader,
        type: Byte,
        parent: ChapterNode?
    ) {
        val parser = this.parser!!
        // Attributes are scanned straight from the source bytes, so this must be called while the
        // start tag is still open.
        if (!parser.insideTag) {
            throw IllegalStateException("Should be inside tag (attributes)")
        }
        val source = parser.source
        // -1 marks a missing number attribute; a present one yields its parsed value, with 0
        // passed as the fallback and used when readValue returns null.
        var number = -1
        var sequenceName: String? = null
        while (true) {
            val next = source.readNonBlank()
            if (next == TAG_CLOSE || next == SLASH) {
                break
            }
            val attr = CommonUtils.obtainBuilder()
            var after = parser.readTagName(attr, false)
            // whitespace between the attribute name and '='
            if (after in 0..32) {
                after = source.readNonBlank()
            }
            if (after == EQUALS) {
                source.scanUntilNot(EQUALS, true)
                val quote = source.readNonBlank()
                parser.pendingAttrValue = true
                if (attr.equalsString("name")) {
                    // A later name attribute overwrites an earlier one; textOf of a null value
                    // leaves the name null.
                    sequenceName = textOf(readValue())
                } else if (attr.equalsString("number")) {
                    var value = 0
                    val raw: ByteBuilder? = readValue()
                    if (raw != null) {
                        try {
                            value = NumberUtils.parseIntInput(raw.toString(), 0)
                        } finally {
                            raw.release()
                        }
                    }
                    number = value
                }
                attr.release()
                if (parser.pendingAttrValue) {
                    parser.readAttrValue(null, SLASH, quote)
                }
                continue
            }
            parser.pendingAttrValue = false
            attr.release()
            if (after != TAG_CLOSE && after != SLASH) {
                continue
            }
            val last = source.currentByte
            if (last != TAG_CLOSE && last != SLASH) {
                parser.skipAttributes(SLASH)
            }
            break
        }
        // Checked after the attribute scan, which has moved the source to the end of the start
        // tag.
        val isSelfClosed: Boolean = reader.isSelfClosedCheck()
        // A self-closed sequence without a name is dropped outright; one with children or a name
        // gets a node.
        if (!isSelfClosed || sequenceName != null) {
            // A missing name is stored as "", which the check below uses to decide whether the
            // node is kept.
            val chapterNode = ChapterNode(sequenceName ?: "", number, type)
            if (!isSelfClosed) {
                val tag = parser.getCurrentTag()
                try {
                    val enclosing = parser.expectedCloseTag
                    parser.setOpenTag(tag)
                    while (true) {
                        val child = parser.nextTag() ?: break
                        try {
                            if (child.equalsString("sequence")) {
                                // Children are added to this node before the node itself is
                                // attached, so the whole subtree is in place when it reaches its
                                // parent.
                                parseSequence(parser, type, chapterNode)
                            } else {
                                reportUnexpected(parser, child, "sequence", false)
                            }
                        } finally {
                            child.release()
                        }
                    }
                    parser.expectedCloseTag = enclosing
                } catch (e: MarkupParseException) {
                    throw e
                } catch (e: Throwable) {
                    throw MarkupParseException("MPE at #${parser.source.position}: ${e.message}", e)
                }
            }
            // Example: <sequence number="2"><sequence name="B"/></sequence> keeps the unnamed
            // outer node because it has one chapter; an unnamed empty one is dropped.
            if (chapterNode.name.length > 0 || !chapterNode.chapters.isEmpty()) {
                (parent?.chapters ?: book.contributors).add(chapterNode)
            }
        }
    }

    /**
     * Fills an EntryRecord from the name, contact and id children of a person tag and sets its
     * flags to the given role. The default creates a fresh record per call, while a nested author
     * child passes the same record so its fields are merged in. A repeated child tag overwrites
     * the field set by an earlier one.
     */
    fun parsePerson(
        reader: TagReader,
        rel: Role,
        p: EntryRecord = EntryRecord()
    ): EntryRecord {
        val parser = this.parser!!
        val tag = parser.getCurrentTag()
        try {
            val enclosing = parser.expectedCloseTag
            parser.setOpenTag(tag)
            while (true) {
                val child = parser.nextTag() ?: break
                try {
                    // The nested negations route first-name and firstname to head, the middle-name
                    // spellings to kind and last-name and lastname to tail.
                    if (!child.equalsString("first-name") && !child.equalsString("firstname")) {
                        if (!child.equalsString("middle-name") && !child.equalsString("second-name") && !child.equalsString(
                                "middlename"
                            )
                        ) {
                            if (!child.equalsString("last-name") && !child.equalsString("lastname")) {
                                // The startsWith check avoids comparing every nickname spelling
                                // for tags that cannot match; all five spellings go to quoted.
                                if (child.startsWith("ni") && (child.equalsString("nickname") || child.equalsString(
                                        "nick-name"
                                    ) || child.equalsString("nick") || child.equalsString("nik-name") || child.equalsString(
                                        "nikname"
                                    ))
                                ) {
                                    p.quoted = textOf(CommonUtils.getContent(parser))
                                } else if (!child.equalsString("home-page") && !child.equalsString("homepage")) {
                                    if (!child.equalsString("email") && !child.equalsString("mail")) {
                                        if (child.equalsString("id")) {
                                            p.code = textOf(CommonUtils.getContent(parser))
                                        } else if (child.equalsString("author")) {
                                            // A nested author fills the same record p, so its
                                            // first name, for example, replaces the outer one.
                                            parsePerson(parser, rel, p)
                                        } else if (child.equalsString("coverpage")) {
                                            // A coverpage inside a person is handled like one
                                            // inside title-info, adding to book.coverPages.
                                            parseCoverPage(parser)
                                        } else {
                                            var known = false
                                            // These tags are skipped silently as known; anything
                                            // else is logged as an unexpected person tag and
                                            // skipped.
                                            if (child.equalsString("src-url") || child.equalsString(
                                                    "lang"
                                                ) || child.equalsString("program-used") || child.equalsString(
                                                    "date"
                                                ) || child.equalsString("p")
                                            ) {
                                                known = true
                                            }
                                            reportUnexpected(parser, child, "person", known)
                                        }
                                    } else {
                                        p.note = textOf(CommonUtils.getContent(parser))
                                    }
                                } else {
                                    p.ref = textOf(CommonUtils.getContent(parser))
                                }
                            } else {
                                p.tail = textOf(CommonUtils.getContent(parser))
                            }
                        } else {
                            p.kind = textOf(CommonUtils.getContent(parser))
                        }
                    } else {
                        p.head = textOf(CommonUtils.getContent(parser))
                    }
                } finally {
                    child.release()
                }
            }
            parser.expectedCloseTag = enclosing
        } catch (e: MarkupParseException) {
            throw e
        } catch (e: Throwable) {
            throw MarkupParseException("MPE at #${parser.source.position}: ${e.message}", e)
        }
        // Set after the loop, so a nested call's flags are replaced by the outer role; here both
        // use the same rel.
        p.flags = arrayOf(rel)
        return p
    }

    /**
     * Skips an unwanted tag with all its content and, unless z is true, first logs a warning
     * naming the type and tag with a short excerpt of the surrounding source.
     */
    fun reportUnexpected(
        reader: TagReader,
        tag: ByteBuilder,
        type: String,
        z: Boolean
    ) {
        if (!z) {
            val sb: StringBuilder = StringBuilder().append("Unexpected ").append(type).append(" tag [").append(tag)
                .append("] \"")
            val parser = this.parser!!
            // contextAround may yield null, which is logged as an empty excerpt.
            val head: String? = parser.source.contextAround()
            Logger.warn(reader, sb.append(LogText.debugFull((head ?: "").trim())).append('"').toString())
        }
        // The skip happens in both cases, so a caller's loop continues with the next sibling.
        CommonUtils.skipTagWithContent(reader)
    }

    /**
     * Records a non-empty text section as a DocumentNode and returns its start offset. Returns -1
     * when the tag is self-closed or its text is empty. hidden becomes the hidden flag, and title (the
     * section type) the node's title. nodeId overrides the id attribute as the node id, but the anchor always uses the
     * attribute id. Weight equals the text length.
     */
    fun parseInnerSection(
        reader: TagReader,
        hidden: Boolean,
        title: String? = null,
        nodeId: String? = null
    ): Int {
        val id: String? = textOf(reader.readAttribute("id"))
        val isSelfClosed: Boolean = reader.isSelfClosedCheck()
        var result = -1
        if (!isSelfClosed) {
            // The start is marked before readTextNode, so it is the output offset where the
            // section's text begins.
            val start: Int = reader.markPosition(true)
            // A positive length means text was read; zero leaves no node and no anchor.
            val length: Int = reader.readTextNode(true)
            if (length > 0) {
                book.nodes.add(
                    DocumentNode(start, length, 0, title, null, title != null, hidden, false, nodeId ?: id, 0, length, null, 0, null, false, 0)
                )
                if (id != null) {
                    addAnchor(id, start)
                }
                result = start
            }
        }
        return result
    }

    /**
     * Returns the single BookInfo that all parse methods fill.
     */
    override fun getStore(): BookInfo {
        return this.book
    }

    /**
     * These tag-name tables come from GenreTables and HtmlTags and are handed to HtmlHandlerBase
     * unchanged.
     */
    override fun getTagNames(): Set<String> {
        return GenreTables.headerTags
    }

    override fun getIgnoredTags(): Set<String> {
        return GenreTables.inlineTags
    }

    override fun getTagAliases(): Map<String, Array<String>> {
        return GenreTables.childTags
    }

    override fun getSelfClosingTags(): Set<String> {
        return HtmlTags.blockElements
    }

    /**
     * Dispatches a start tag by stage. Stage 0 expects the FictionBook root. Stage 1 handles
     * binary, body, description and stylesheet. Stage 2 passes description children to
     * parseDescriptionTag. Stage 3 turns body content into element and section nodes.
     */
    override fun onStartTag(name: ByteBuilder) {
        val current: Int = this.stage.toInt()
        if (current != 1) {
            if (current != 2) {
                if (current != 3) {
                    // Only FictionBook advances the stage; any other root tag is logged and
                    // skipped with its content, except html or head.
                    if (name.equalsString("FictionBook")) {
                        this.stage = 1
                    } else {
                        // An html or head root stops parsing with an error that names the HTML
                        // format.
                        if (name.equalsString("html") || name.equalsString("head")) {
                            throw UnsupportedFormatException(
                                "Not an FB2 markup: \"<$name>\" found",
                                format = Format.HTML
                            )
                        }
                        reportUnexpected(this, name, "root", false)
                    }
                } else {
                    // section and body inside a body open a new section and push nothing else.
                    val sectionName: String? = if (name.equalsString("section")) {
                        "section"
                    } else if (name.equalsString("body")) {
                        "body"
                    } else {
                        null
                    }
                    if (sectionName != null) {
                        startSection(sectionName, true)
                        return
                    }
                    // Whether text is currently being collected for a section; images outside one
                    // have their alt text read.
                    val outsideSection = !capturing
                    val element: String
                    var isVoid = false
                    var isContainer = false
                    var isBlock = false
                    var readAlt = false
                    var startsTitle = false
                    var isBreak = false
                    var isAnchor = false
                    if (name.equalsChar('p')) {
                        element = "p"
                        isBlock = true
                    } else if (name.equalsChar('a')) {
                        element = "a"
                        isAnchor = true
                    } else if (name.equalsString("image")) {
                        // Each image adds 10 to the node count and tables add 15, even though the
                        // table itself is skipped.
                        adjustNodeCount(10)
                        element = "image"
                        readAlt = outsideSection
                    } else if (name.equalsString("title")) {
                        element = "title"
                        isBlock = true
                        if (!outsideSection) {
                            // A title below the top level clears atSectionStart; inside a section
                            // it always begins title collection.
                            if (!hasDepth(0)) {
                                atSectionStart = false
                            }
                            startsTitle = true
                        }
                    } else if (name.equalsString("subtitle")) {
                        element = "subtitle"
                        isBlock = true
                        if (!outsideSection) {
                            // A subtitle at the very start of a section closes the section's open
                            // state before starting title collection.
                            if (atSectionStart) {
                                setSectionOpen(false)
                            }
                            startsTitle = true
                        }
                    } else if (name.equalsString("poem")) {
                        element = "poem"
                        isContainer = true
                        isBlock = true
                    } else if (name.equalsString("annotation")) {
                        element = "annotation"
                        isContainer = true
                        isBlock = true
                    } else if (name.equalsString("cite")) {
                        element = "cite"
                        isContainer = true
                        isBlock = true
                    } else if (name.equalsString("epigraph")) {
                        element = "epigraph"
                        isContainer = true
                        isBlock = true
                    } else if (name.equalsString("table")) {
                        adjustNodeCount(15)
                        // Tables are not rendered: the whole tag and its content are skipped and
                        // nothing is pushed.
                        CommonUtils.skipTagWithContent(this)
                        return
                    } else if (name.equalsString("empty-line")) {
                        element = "empty-line"
                        isVoid = true
                        isBreak = true
                    } else if (name.equalsString("br")) {
                        element = "br"
                        isVoid = true
                        isBreak = true
                    } else {
                        // Other tags are looked up exactly first, then lowercased in the root
                        // locale. An unmapped name is kept as written, and anything not in
                        // inlineTags counts as a block.
                        var mapped: String = name.toString()
                        // Example: "Strong" has no exact entry, so "strong" is tried; if that maps
                        // to an alias the alias is used, otherwise "Strong" stays as written.
                        var alias: String? = GenreTables.knownTags.get(mapped)
                        if (alias == null) {
                            alias = GenreTables.knownTags.get(mapped.lowercase(Locale.ROOT))
                        }
                        if (alias != null) {
                            mapped = alias
                        }
                        element = mapped
                        // Block status is decided by the mapped name, so an alias that is an
                        // inline tag yields an inline element.
                        isBlock = !GenreTables.inlineTags.contains(mapped)
                    }
                    // The output position before this element; anchors, cite references and
                    // section boundaries all refer to it.
                    val start: Int = position
                    // Anchors and alt-reading images need more than the id attribute, so their
                    // attributes are scanned here; other elements only look up id below.
                    if (isAnchor || readAlt) {
                        val parser = this.parser!!
                        if (!parser.insideTag) {
                            throw IllegalStateException("Should be inside tag (attributes)")
                        }
                        val source = parser.source
                        var isNote = false
                        var target: String? = null
                        while (true) {
                            val next = source.readNonBlank()
                            if (next == TAG_CLOSE || next == SLASH) {
                                break
                            }
                            val attr = CommonUtils.obtainBuilder()
                            var after = parser.readTagName(attr, false)
                            // whitespace between the attribute name and '='
                            if (after in 0..32) {
                                after = source.readNonBlank()
                            }
                            // A valueless attribute ends the scan only if its name ended the tag;
                            // otherwise the next attribute is read.
                            if (after != EQUALS) {
                                parser.pendingAttrValue = false
                                attr.release()
                                if (after == TAG_CLOSE || after == SLASH) {
                                    val last = source.currentByte
                                    if (last != TAG_CLOSE && last != SLASH) {
                                        parser.skipAttributes(SLASH)
                                    }
                                    break
                                }
                            } else {
                                source.scanUntilNot(EQUALS, true)
                                val quote = source.readNonBlank()
                                parser.pendingAttrValue = true
                                // For anchors, name works as an alternative id; both are anchored
                                // at the element start, and a second one adds another anchor.
                                if (attr.equalsString("id") || (isAnchor && attr.equalsString("name"))) {
                                    val id: String? = textOf(readValue())
                                    if (id != null) {
                                        addAnchor(id, start)
                                    }
                                } else if (isAnchor) {
                                    if (attr.equalsString("type")) {
                                        val typeValue: ByteBuilder? = readValue()
                                        if (typeValue != null) {
                                            // Only type="note" marks the reference as a note; the
                                            // type builder is released even if the comparison
                                            // throws.
                                            val note: Boolean = try {
                                                typeValue.equalsString("note")
                                            } finally {
                                                typeValue.release()
                                            }
                                            if (note) {
                                                isNote = true
                                            }
                                        }
                                    } else if (matchesAttribute(attr, "href")) {
                                        val href: ByteBuilder? = readValue()
                                        if (href != null) {
                                            try {
                                                // Only in-document links count: an href that starts
                                                // with '#' and has at least one more byte gives a
                                                // target, while external links and "#" alone give
                                                // none.
                                                if (!href.isEmpty() && href.byteAt(0) == HASH && href.length > 1) {
                                                    target = sliceText(href, 1, href.length - 1)
                                                }
                                            } finally {
                                                href.release()
                                            }
                                        }
                                    }
                                } else if (readAlt && attr.equalsString("alt")) {
                                    val alt: String? = textOf(readValue())
                                    if (alt != null) {
                                        // The alt text is padded with spaces so it does not fuse
                                        // with neighbouring words in the text buffer.
                                        this.textBuffer.append(' ').append(alt).append(' ')
                                    }
                                }
                                attr.release()
                                if (parser.pendingAttrValue) {
                                    parser.readAttrValue(null, SLASH, quote)
                                }
                            }
                        }
                        if (!target.isNullOrEmpty()) {
                            // The target is stored under a "cite_ref~" key with the element start
                            // and note flag; an anchor without an in-document href records
                            // nothing.
                            book.putCiteRef("cite_ref~$target", start, isNote)
                        }
                    } else {
                        // Elements other than anchors and alt-reading images only look up id;
                        // images inside a section land here, so their alt is not read.
                        val id: String? = textOf(readAttribute("id"))
                        if (id != null) {
                            addAnchor(id, start)
                        }
                    }
                    // Void tags never call isSelfClosedCheck; a self-closing one is not pushed
                    // below, so no closeTag is expected for it.
                    val selfClosing: Boolean = isVoid || isSelfClosedCheck()
                    if (isContainer) {
                        // Containers such as poem or epigraph may first close the currently open
                        // section at their start position.
                        maybeCloseSection(start)
                    }
                    popMatching(name, element, isBlock)
                    handleSectionBoundary(startsTitle, isBlock, start, outsideSection, isBreak)
                    openSubsection(start, if (isContainer) element else null)
                    // Blocks start at a fresh marked position; inline elements reuse the start
                    // taken before the attributes.
                    val elementStart: Int = if (isBlock) markPosition(true) else start
                    if (!selfClosing) {
                        pushElement(elementStart, element, element, isBlock, !isBlock, null)
                    }
                }
            } else if (!parseDescriptionTag(name)) {
                reportUnexpected(this, name, "description", false)
            }
        } else {
            // binary holds an embedded resource; its text becomes a hidden DocumentNode with a
            // media code, and the id is anchored so that image hrefs can refer to it.
            if (name.equalsString("binary")) {
                val parser = this.parser!!
                if (!parser.insideTag) {
                    throw IllegalStateException("Should be inside tag (attributes)")
                }
                val source = parser.source
                var id: String? = null
                var contentType: String? = null
                while (true) {
                    val next = source.readNonBlank()
                    if (next == TAG_CLOSE || next == SLASH) {
                        break
                    }
                    val attr = CommonUtils.obtainBuilder()
                    var after = parser.readTagName(attr, false)
                    // whitespace between the attribute name and '='
                    if (after in 0..32) {
                        after = source.readNonBlank()
                    }
                    if (after == EQUALS) {
                        source.scanUntilNot(EQUALS, true)
                        val quote = source.readNonBlank()
                        parser.pendingAttrValue = true
                        if (attr.equalsString("id")) {
                            id = textOf(readValue())
                        } else if (attr.equalsString("content-type")) {
                            contentType = textOf(readValue())
                        }
                        attr.release()
                        if (parser.pendingAttrValue) {
                            parser.readAttrValue(null, SLASH, quote)
                        }
                        continue
                    }
                    parser.pendingAttrValue = false
                    attr.release()
                    if (after != TAG_CLOSE && after != SLASH) {
                        continue
                    }
                    val last = source.currentByte
                    if (last != TAG_CLOSE && last != SLASH) {
                        parser.skipAttributes(SLASH)
                    }
                    break
                }
                // A self-closed binary has no data and leaves nothing behind, not even an anchor.
                if (isSelfClosedCheck()) {
                    return
                }
                val start: Int = markPosition(true)
                val length: Int = readTextNode(true)
                // Both an id and some text are needed; otherwise no node or anchor is added, but
                // flush still runs.
                if (id != null && length > 0) {
                    if (contentType == null) {
                        // Without a content-type the id's extension decides: id="cover.png" gives
                        // "image/png" and media code 2, while "cover.bmp" falls to "image/jpeg"
                        // and code 1.
                        contentType = when (id.lcExtension()) {
                            "png" -> "image/png"
                            "gif" -> "image/gif"
                            else -> "image/jpeg"
                        }
                    }
                    // Any content-type other than the png and gif values, including an explicit
                    // one, maps to code 1.
                    val mediaType: Int = when (contentType) {
                        "image/png" -> 2
                        "image/gif" -> 3
                        else -> 1
                    }
                    book.nodes.add(
                        DocumentNode(start, length, 0, null, null, false, true, false, id, mediaType.toByte(), 0, null, 0, null, false, 0)
                    )
                    addAnchor(id, start)
                }
                // Runs whether or not a node was added, before control returns to the caller.
                flush()
                return
            }
            // body attributes are read here because startSection takes the id and name; the stage
            // moves to 3 only if startSection returns true.
            if (name.equalsString("body")) {
                val parser = this.parser!!
                if (!parser.insideTag) {
                    throw IllegalStateException("Should be inside tag (attributes)")
                }
                val source = parser.source
                var id: String? = null
                var bodyName: String? = null
                while (true) {
                    val next = source.readNonBlank()
                    if (next == TAG_CLOSE || next == SLASH) {
                        break
                    }
                    val attr = CommonUtils.obtainBuilder()
                    var after = parser.readTagName(attr, false)
                    // whitespace between the attribute name and '='
                    if (after in 0..32) {
                        after = source.readNonBlank()
                    }
                    if (after == EQUALS) {
                        source.scanUntilNot(EQUALS, true)
                        val quote = source.readNonBlank()
                        parser.pendingAttrValue = true
                        if (attr.equalsString("id")) {
                            id = textOf(readValue())
                        } else if (attr.equalsString("name")) {
                            bodyName = textOf(readValue())
                            // use the interned literal so hasNotesAncestor can compare by reference
                            if (bodyName == "notes") {
                                bodyName = "notes"
                            }
                        }
                        attr.release()
                        if (parser.pendingAttrValue) {
                            parser.readAttrValue(null, SLASH, quote)
                        }
                        continue
                    }
                    parser.pendingAttrValue = false
                    attr.release()
                    if (after != TAG_CLOSE && after != SLASH) {
                        continue
                    }
                    val last = source.currentByte
                    if (last != TAG_CLOSE && last != SLASH) {
                        parser.skipAttributes(SLASH)
                    }
                    break
                }
                // A false result leaves the stage at 1, so the body's children are then handled as
                // FictionBook children.
                if (startSection("body", id, bodyName)) {
                    this.stage = 3
                }
                return
            }
            if (name.equalsString("description")) {
                // Only the stage changes here; description children arrive as later start tags and
                // go to parseDescriptionTag.
                this.stage = 2
            } else if (name.equalsString("stylesheet")) {
                // Stylesheets are skipped with their content.
                CommonUtils.skipTagWithContent(this)
            } else if (!parseDescriptionTag(name)) {
                reportUnexpected(this, name, "FictionBook", false)
            }
        }
    }

    /**
     * Walks up from the node's parent, not the node itself, and returns true at the first ancestor
     * named "notes"; false when the chain ends.
     */
    fun hasNotesAncestor(node: DocumentNode): Boolean {
        var parent: DocumentNode? = node.parent
        while (parent != null) {
            // names are interned, so a reference comparison is enough
            if (parent.name === "notes") {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    /**
     * Both overrides give the same answer: true exactly when the node lies under a notes body.
     */
    override fun attachNode(node: DocumentNode): Boolean {
        return hasNotesAncestor(node)
    }

    override fun isOpenNode(node: DocumentNode): Boolean {
        return hasNotesAncestor(node)
    }

    /**
     * Clears the section-open flag. In debug builds it also checks where that happens: below the
     * top level, with no poem, cite, annotation, table or epigraph ancestor, or with a title or
     * subtitle ancestor, it throws. The error reports the element depth and path.
     */
    override fun pauseSection() {
        setSectionOpen(false)
        if (BufferedByteSource.DEBUG && !hasDepth(0) && (!containsAny(
                *arrayOf("poem", "cite", "annotation", "table", "epigraph")
            ) || containsAny(*arrayOf("title", "subtitle")))
        ) {
            // Depth counts the nodes from top up through its parents, top included.
            var depth = 0
            var node = top
            while (node != null) {
                depth++
                node = node.parent
            }
            throw IllegalStateException(
                "Errorable 'collectingTitle' disabling (lvl = " + CommonUtils.formatDepth(
                    depth
                ) + ", path: " + top + ")"
            )
        }
    }

    /**
     * Handles a close tag by stage. In a body it pops the named element or section; in
     * description, and in FictionBook, only the closing tag of that level moves the stage back. A
     * close tag at stage 0 is logged and skipped.
     */
    override fun closeTag(name: ByteBuilder) {
        val current: Int = this.stage.toInt()
        if (current != 1) {
            if (current != 2) {
                if (current != 3) {
                    reportUnexpected(this, name, "end of", false)
                } else {
                    if (name.equalsString("body")) {
                        // Closing body returns to stage 1 when closeNamedTag reports false or no
                        // current node is left; otherwise body parsing continues.
                        if (!closeNamedTag("body", true) || currentNode == null) {
                            this.stage = 1
                        }
                        return
                    }
                    if (name.equalsString("section")) {
                        closeNamedTag("section", false)
                        return
                    }
                    var isBlock = false
                    // The same block rule as onStartTag, checked on the raw name: p, or any name
                    // missing from inlineTags, is a block.
                    if (name.equalsChar('p') || !GenreTables.inlineTags.contains(name.toString())) {
                        isBlock = true
                    }
                    popNamed(name, isBlock)
                    // Blocks flush the pending text before the section flush; inline close tags
                    // only flush the section.
                    if (isBlock) {
                        flush()
                    }
                    flushSection(isBlock, true)
                }
            } else if (name.equalsString("description")) {
                this.stage = 1
                return
            }
        } else if (name.equalsString("FictionBook")) {
            this.stage = 0
        }
    }

    /**
     * Raw byte values compared against bytes read from the source during the attribute scans.
     */
    private companion object {
        /** '>' */
        const val TAG_CLOSE: Byte = 62

        /** '/' */
        const val SLASH: Byte = 47

        /** '=' */
        const val EQUALS: Byte = 61

        /** '#' */
        const val HASH: Byte = 35
    }
}
