/*
 * Parses HTML or XML markup byte by byte from a buffered source and reports what it finds to a
 * content handler. It first reads an optional prolog of comments, doctypes and <? declarations,
 * where an XML encoding attribute changes the source charset. A main loop then alternates text
 * runs with comments, CDATA, start tags and end tags. execute attaches the parser to the handler,
 * runs start, parse and finish, and detaches it afterwards. While onStartTag runs, the handler can
 * pull attributes and inner content through the reader methods, which share the cursor with
 * insideTag and currentTag; whatever of the tag it leaves unread is skipped afterwards.
 */
package unnamed;

public class MarkupParser extends CharsetDetectingParser implements TagReader {

    /**
     * True after findAttribute has consumed an '=' whose value is still unread. takePendingValue
     * reads that value and clears the flag, and an attribute without '=' resets it.
     */
    public boolean pendingAttrValue;
    /**
     * True from the moment a start tag's name has been read until its closing '>' is consumed by
     * isSelfClosed or readCloseTagEnd. Attribute lookups throw while it is false, and a
     * CoreException from onStartTag clears it.
     */
    public boolean insideTag;
    /**
     * Tag whose end nextTag expects. A closing tag with another name makes nextTag throw, and a
     * self-closed current tag that is this very builder (identity, not content) makes nextTag
     * return null at once.
     */
    public ByteBuilder expectedCloseTag;
    /**
     * Name of the tag being handled. It is set during onStartTag for real tags and by nextTag, and
     * cleared when emitTag returns or when readUntilTagClosed finds the closing tag; getCurrentTag
     * throws while it is null.
     */
    public ByteBuilder currentTag;
    /**
     * Checked by the main loop and by the text splitter; once true, parse returns after the text
     * in progress has been reported.
     */
    public boolean finished;
    /**
     * Text gathered before the next '<' by emitOpeningBracket, or markup bytes re-read as text
     * after a failed dispatch. The main loop detaches it, reports it through flushText and
     * releases it at the start of its next pass.
     */
    public ByteBuilder textBuffer;
    /**
     * Receives every event; its parser field points back here only while execute runs.
     */
    public final ContentHandler handler;
    /**
     * Fragment mode skips the prolog and the one-step scan to '<'. Text splitting starts at mode 1
     * so line breaks split text, and each line break becomes a virtual br tag.
     */
    public final boolean fragment;
    /**
     * When true, text bytes are copied nowhere: the handler gets endElement with the length but no
     * appendData, CDATA content is not collected, and bytes of failed markup are not kept as text.
     */
    public boolean collectText;
    /**
     * Only adds logging: the declared XML charset at level 400, and a warning when the prolog is
     * not followed by '<'.
     */
    public boolean strictMode;
    /**
     * Start offset of the most recently reported text node, or -1 before any text node.
     * getPosition returns it, and handler error messages quote it.
     */
    public int position;
    /**
     * Whether the handler is an ElementStack. Only then can open tags on the handler stop the main
     * loop from scanning straight to the next '<', so that the chunked text splitter runs instead.
     */
    public boolean handlerIsCustom;
    // Length limits of a text chunk, one for each split mode
    public final short[] thresholds;
    /**
     * When true, execute closes the source after parsing, including when parsing threw.
     */
    public boolean closeSourceOnEnd;
    /**
     * When true, a CoreException in the main loop is logged as a warning and the offending markup
     * is reported as text; when false, the exception is rethrown and parsing stops.
     */
    public boolean recoverFromErrors;

    // Each set bit of defaults selects the default value of one parameter
    public MarkupParser(
            ContentHandler handler,
            ParserConfig config,
            BufferedByteSource dataSource,
            boolean fragment,
            boolean collectText,
            boolean strictMode,
            boolean multiCharset,
            int defaults
    ) {
        // Bit 2 drops the config, bit 4 takes the source from the chosen config, bit 8 clears
        // fragment, 0x10 sets collectText, 0x20 sets strictMode and 0x40 clears multiCharset; the
        // handler is passed through as given. Example: defaults 0x18 with fragment true gives a
        // full-document parser that reports only text lengths.
        this(handler,
                (defaults & 2) != 0 ? null : config,
                (defaults & 4) != 0 ? ((defaults & 2) != 0 ? null : config).source : dataSource,
                (defaults & 8) != 0 ? false : fragment,
                (defaults & 0x10) != 0 ? true : collectText,
                (defaults & 0x20) != 0 ? true : strictMode,
                (defaults & 0x40) != 0 ? false : multiCharset);
    }

    private MarkupParser(
            ContentHandler handler,
            ParserConfig config,
            BufferedByteSource dataSource,
            boolean fragment,
            boolean collectText,
            boolean strictMode,
            boolean multiCharset
    ) {
        // dataSource must not be null, because its options are read here. The first flag passed up
        // is true only for a full-document, single-charset parser; the second is true only for a
        // fragment whose source options already name an encoding.
        super(config, dataSource, !fragment && !multiCharset, fragment && dataSource.getOptions().getEncoding() != null);
        this.handler = handler;
        this.fragment = fragment;
        this.collectText = collectText;
        this.strictMode = strictMode;
        // -1 marks that no text node has been reported yet.
        this.position = -1;
        this.handlerIsCustom = handler instanceof ElementStack;

        // Text length limits indexed by split mode 0 to 3, with the last taken from Buffers.SIZE.
        // A run of text that reaches one mode's limit without finding that mode's split point is
        // retried under the next mode, which uses the next limit and a looser split rule.
        this.thresholds = new short[]{
                CommonUtils.toShortExact(2867.2),
                CommonUtils.toShortExact(5324.8),
                CommonUtils.toShortExact(6553.6),
                CommonUtils.toShortExact(Buffers.SIZE * 1.0)
        };
        // By default the source is closed after execute and markup errors fall back to text; both
        // fields are public and can be changed before execute.
        this.closeSourceOnEnd = true;
        this.recoverFromErrors = true;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public ByteBuilder readAttribute(String name) {
        // The stop byte '/' makes the lookup also end at the slash of a self-closing '/>'.
        return findAttribute(name, (byte) '/');
    }

    @Override
    public int markPosition(boolean skipSpaces) {
        // A tag that is still open is finished first: its remaining attributes are skipped and its
        // '>' is consumed, so the returned position lies after the start tag.
        if (insideTag) {
            isSelfClosed(getCurrentTag());
        }
        BufferedByteSource d = this.source;
        if (skipSpaces) {
            d.readNonBlank();
        }
        return d.position;
    }

    @Override
    public ByteBuilder readValue(boolean skipSpaces) {
        // Collects the inner content of the current tag, up to but excluding its matching closing
        // tag, into a fresh builder; a self-closed tag yields an empty builder.
        ByteBuilder bytes = CommonUtils.obtainBuilder();
        readUntilTagClosed(bytes, skipSpaces);
        return bytes;
    }

    @Override
    public int readTextNode(boolean skipSpaces) {
        // Walks the content the same way as readValue without copying it, and returns the content
        // length, 0 for a self-closed tag.
        return readUntilTagClosed(null, skipSpaces);
    }

    @Override
    public boolean isSelfClosedCheck() {
        // Outside a tag there is nothing left to finish, so the call logs an error and answers
        // true as if the tag were self-closed.
        if (!insideTag) {
            Logger.error(this, "Should be inside tag (isSelfClosed)");
            return true;
        }
        return isSelfClosed(getCurrentTag());
    }

    /**
     * Runs one whole parse in order: load the source, attach to the handler, start, parse, finish,
     * then detach and optionally close the source.
     */
    public void execute() {
        try {
            // The source is loaded before the handler is attached, so a failing load never reaches
            // start.
            source.ensureLoaded();
            ContentHandler v = this.handler;
            // Links the handler back to this parser so its callbacks can use the reader methods;
            // the finally below unlinks it whether parsing ends normally or throws.
            v.parser = this;

            try {
                v.start();
                parse();
                v.finish();
            } finally {
                v.parser = null;
                if (closeSourceOnEnd) {
                    source.close();
                }
            }
        } catch (Throwable e) {
            // Rethrows whatever was thrown, checked exceptions included, without wrapping it.
            throw unreachableImpl(e);
        }
    }

    public final void parse() {
        try {
            // The source comes from config rather than this.source and may be swapped on a read
            // failure. The local d remains that source for the end-of-input check in the main
            // loop.
            ParserConfig options = this.config;
            BufferedByteSource d = options.source;

            try {
                // Reading the options or skipping the byte-order mark may fail with ReadException;
                // the config's recover then returns the source that parsing continues with, and it
                // becomes this.source.
                d.getOptions();
                d.skipBOM(true);
            } catch (ReadException ex) {
                d = options.recover(ex, d);
            }

            this.source = d;

            d.readNonBlank();

            // In full-document mode, comments, doctypes and <? declarations are consumed one after
            // another while the cursor sits on '<'. The loop breaks at the first other markup,
            // leaving it for the main loop.
            if (!fragment) {
                while (d.currentByte == '<') {
                    // The bytes after '<' are looked up ahead of the cursor, so a break leaves '<'
                    // current, as the main loop's debug check expects.
                    byte next = d.lookupByte(1);

                    if (next == '!') { // <!
                        next = d.lookupByte(2);

                        if (next == '-') {
                            // <!-- comment -->
                            d.peekAt(2);

                            if (!readComment()) {
                                break;
                            }
                        } else if (next == 'D' || next == 'd') { // <!doctype
                            // The doctype is reported without its content, which is skipped
                            // through the next '>'.
                            handler.onDoctype();
                            d.scanTo((byte) '>', null, false, true);
                        } else {
                            break;
                        }
                    } else if (next == '?') { // <? declaration
                        d.nextByte();
                        // Steps over '?' and any blanks so that readTagName starts on the
                        // declaration name.
                        d.scanNonBlank(true);

                        ByteBuilder tag = CommonUtils.obtainBuilder();
                        readTagName(tag, false);
                        handler.onDeclaration(tag);

                        boolean xmlDeclaration;
                        try {
                            // A name starting with "xml" or "xlm" is known, but only one of
                            // exactly three bytes is the XML declaration, so "xml-stylesheet" just
                            // has its attributes skipped. "php" throws, and because the prolog has
                            // no text fallback this aborts the parse; any other name is only
                            // logged.
                            boolean knownTag = tag.length >= 3 && (tag.startsWith("xml") || tag.startsWith("xlm"));

                            if (tag.length == 3) {
                                if (knownTag) {
                                    xmlDeclaration = true;
                                } else {
                                    if (tag.equalsString("php")) {
                                        throw new CoreException("<?php starting tag. Unexpected PHP code", null, null, 6);
                                    }
                                    xmlDeclaration = false;
                                }
                            } else {
                                xmlDeclaration = false;
                            }
                            if (!knownTag && !xmlDeclaration) {
                                Logger.debug(this, "Malformed XML node: <?" + tag + ": " + d.contextAround(), null);
                            }
                        } finally {
                            tag.release();
                        }

                        if (xmlDeclaration) {
                            // findAttribute requires insideTag, so the flag is raised just for the
                            // encoding lookup and dropped again afterwards.
                            insideTag = true;

                            // With '?' as the stop byte, the search ends at the '?' of '?>', and
                            // after a hit the remaining attributes are skipped up to it. An empty
                            // encoding value leaves the charset unchanged.
                            ByteBuilder charset = findAttribute("encoding", (byte) '?');

                            if (charset != null) {
                                try {
                                    if (!charset.isEmpty()) {
                                        String charsetName = charset.toString();
                                        if (strictMode) {
                                            LogSink sink = Logger.sink;
                                            if (sink.isEnabled(400)) {
                                                sink.log(this, 400, "Charset declared in XML: " + charsetName,
                                                        LogSink.NONE, LogFormat.DEFAULT);
                                            }
                                        }
                                        // The named charset is resolved and installed on the
                                        // source options; only strict mode logs it.
                                        d.getOptions().setCharset(CommonUtils.toCharset(charsetName, false, 1));
                                    }
                                } finally {
                                    charset.release();
                                }
                            }

                            insideTag = false;
                        } else {
                            skipAttributes((byte) '?');
                        }

                        // The declaration must end in '>' or in '?' followed by '>', with blanks
                        // allowed between them; anything else throws.
                        byte end = d.currentByte;
                        if (end != '>' && (end != '?' || d.scanNonBlank(true) != '>')) {
                            throw new IllegalStateException("ERROR: XML declaration ended incorrectly: " + d.contextAround());
                        }
                        d.nextByte();
                    } else {
                        break;
                    }
                    // Blanks between prolog items are skipped before the next '<' test.
                    d.readNonBlank();
                }
                if (strictMode && d.currentByte != '<') {
                    Logger.warn(this, "Not an XML/HTML markup? \"<\" not found");
                }
            }

            // Each pass first reports text. Bytes from a previous fallback go out first; then,
            // outside fragment mode, the text up to '<' is gathered, otherwise the chunked
            // splitter runs. After that the pass dispatches on the byte after '<', and anything
            // not handled as markup is copied into textBuffer for the next pass.
            while (!finished) {
                BufferedByteSource r = this.source;
                // tagStart is where the text node begins: the cursor minus the bytes already held
                // in textBuffer. Example: cursor 40 with 5 pending bytes gives 35.
                int tagStart = r.position;
                ContentHandler h = this.handler;
                ByteBuilder pending = this.textBuffer;
                if (pending != null) {
                    tagStart -= pending.length;
                }
                boolean skipText = this.collectText;
                boolean fragment = this.fragment;

                // Outside fragment mode, text up to '<' is gathered in one step. The exception is
                // an ElementStack handler that has open tags, whose text goes through the chunked
                // splitter below.
                if (!fragment && (!handlerIsCustom || !h.hasOpenTags())) {
                    emitOpeningBracket(skipText);
                }

                ByteBuilder text = this.textBuffer;
                int last;
                try {
                    if (text != null) {
                        // textBuffer is cleared before reporting, and the builder is released in
                        // finally even if a handler callback throws.
                        textBuffer = null;
                    }
                    last = flushText(text, tagStart);
                } finally {
                    if (text != null) {
                        text.release();
                    }
                }

                byte cur = r.currentByte;
                // The splitter runs only when the cursor is neither on '<' nor at the end of
                // input.
                if (cur != '<' && (cur != 0 || !r.exhausted)) {
                    // Text is split at '<', then at a line break, at whitespace or at a non-alphanumeric byte
                    short[] limits = this.thresholds;
                    // chunk stays null when collectText is set, so only lengths are reported.
                    ByteBuilder chunk = !skipText ? CommonUtils.obtainBuilder() : null;
                    ByteBuilder lineBreak = null;
                    try {
                        chunks:
                        while (true) {
                            // Mode 0 splits only at '<' or the length limit. Mode 1 also splits at
                            // CR or LF, mode 2 at any byte from 0 to 32, and mode 3 at any ASCII
                            // byte that is not a letter or digit. Fragments start at mode 1, so
                            // every line break ends a chunk.
                            int mode = fragment ? 1 : 0;
                            boolean newline = false;
                            while (true) {
                                short maxLength = limits[mode];
                                // count includes bytes already scanned under a lower mode, because
                                // last moves only when a chunk is flushed. So after mode 0's limit
                                // is reached, mode 1 continues from that count and runs only up to
                                // its own limit.
                                int count = r.position - last;
                                byte b = r.currentByte;

                                scan:
                                while (true) {
                                    if (b == 0 && r.exhausted) {
                                        b = 0;
                                        break;
                                    }
                                    // A negative index means no byte is buffered, so a refill
                                    // comes before any test.
                                    int index = r.index;
                                    if (index < 0) {
                                        b = r.refill();
                                        continue;
                                    }
                                    // The current byte is tested first; the loop below then scans
                                    // the rest of the buffer directly, where limit is the last
                                    // valid index, inclusive.
                                    if (b == '<' || count >= maxLength || (mode != 1
                                            ? mode != 2
                                            ? mode == 3 && (b >= 0 && b < '0' || b > '9' && b < 'A'
                                            || b > 'Z' && b < 'a' || b > 'z') : b >= 0 && b <= 32
                                            : b == '\n' || b == '\r')) {
                                        break;
                                    }
                                    count++;
                                    byte[] buf = r.buffer;
                                    int end = r.limit;
                                    if (index < end) {
                                        int i = index + 1;
                                        do {
                                            byte by = buf[i];
                                            if (by == '<' || count >= maxLength || (mode != 1
                                                    ? mode != 2
                                                    ? mode == 3 && (by >= 0 && by < '0' || by > '9' && by < 'A'
                                                    || by > 'Z' && by < 'a' || by > 'z') : by >= 0 && by <= 32
                                                    : by == '\n' || by == '\r')) {
                                                // A stop byte was found inside the buffer:
                                                // updateCursor is given the chunk and the span from
                                                // index to i, and its result becomes the stop byte.
                                                b = r.updateCursor(chunk, false, buf, index, i, index);
                                                break scan;
                                            }
                                            count++;
                                        } while (++i <= end);
                                        // No stop byte in the rest of the buffer: the whole
                                        // remainder is counted and copied into chunk, and the next
                                        // buffer is loaded.
                                        r.position += end - index;
                                    }
                                    if (chunk != null) {
                                        chunk.appendBytes(buf, index, end - index + 1);
                                    }
                                    b = r.refill();
                                }

                                boolean endOfText;
                                // '<' or end of input ends the text. Any other stop either is a
                                // split point of the current mode or was the length limit, which
                                // escalates the mode.
                                if (b != '<') {
                                    if (b == 0 && r.exhausted) {
                                        endOfText = true;
                                    } else {
                                        newline = b == '\n' || b == '\r';
                                        // In mode 1 a stop that is not a line break was the limit,
                                        // so mode 2 retries. Mode 2 likewise moves on when the
                                        // stop is not whitespace, mode 0 moves to mode 1 on every
                                        // such stop, and mode 3 accepts whatever stopped it.
                                        if (mode == 1) {
                                            if (!newline) {
                                                mode++;
                                                continue;
                                            }
                                        } else if (mode == 2) {
                                            if (!CommonUtils.isWhitespaceByte(b)) {
                                                mode++;
                                                continue;
                                            }
                                        } else if (mode != 3) {
                                            mode++;
                                            continue;
                                        }
                                        endOfText = false;
                                    }
                                } else {
                                    endOfText = true;
                                }

                                // The chunk is reported and last moves to the cursor; the stop
                                // byte itself stays unread.
                                last = flushText(chunk, last);
                                if (endOfText) {
                                    break chunks;
                                }
                                if (newline) {
                                    // The line break is consumed. When consumeNewline returns
                                    // true, last is moved to the cursor, so the break bytes are
                                    // not counted in the next chunk's length.
                                    if (r.consumeNewline(r.currentByte)) {
                                        last = r.position;
                                    }
                                    // In fragment mode each line break becomes a virtual <br>
                                    // start tag. emitTag with true keeps currentTag null, and a
                                    // handler that moves the cursor here is logged as an error.
                                    if (fragment) {
                                        if (lineBreak == null) {
                                            lineBreak = CommonUtils.obtainBuilder();
                                            lineBreak.appendAscii("br");
                                        }
                                        emitTag(lineBreak, true);
                                        if (r.position != last) {
                                            Logger.error(this, "Virtual <br/> handled incorrectly, position changed ("
                                                    + r.position + " != " + last + "; " + r.contextBefore() + ")");
                                        }
                                    }
                                }
                                if (chunk != null) {
                                    // The builder is emptied for reuse, and the outer loop
                                    // restarts at the initial mode.
                                    chunk.length = 0;
                                }
                                if (finished) {
                                    break chunks;
                                }
                                break;
                            }
                        }
                    } finally {
                        if (chunk != null) {
                            chunk.release();
                        }
                        if (lineBreak != null) {
                            lineBreak.release();
                        }
                    }
                }

                // position records the end of the last reported text.
                position = last;

                // Uses the source read at the start of parse; the loop ends at end of input or
                // when finished has been set.
                if (d.exhausted || finished) {
                    return;
                }

                CoreException failure = null;
                try {
                    // Debug check that every markup dispatch starts on '<'.
                    if (BufferedByteSource.DEBUG && this.source.currentByte != '<') {
                        String s = "curByte != '<' (" + DebugFormatKt.escapeByte(this.source.currentByte) + ")";
                        throw new IllegalStateException(s.toString());
                    }

                    // Dispatch on the byte after '<': '!-' is a comment, '![' a CDATA or
                    // conditional section, '/' an end tag, '?' a processing instruction, and a
                    // letter a start tag. Every path that does not continue falls through to the
                    // text fallback below.
                    byte next = d.nextByte();
                    if (next == '!') {
                        next = d.nextByte();
                        if (next == '-') {
                            if (readComment()) {
                                continue;
                            }
                            // to content
                        } else if (next == '[' && readCdata()) {
                            continue;
                        }
                    } else if (next == '/') {
                        // </tag ...>
                        if (readEndTag()) {
                            continue;
                        }
                    } else if (next == '?') {
                        // Processing instructions in the body are reported without a name and
                        // skipped through '?>'.
                        handler.onDeclaration(null);
                        this.source.scanForString(null, "?>", true);
                        continue;
                    } else {
                        // < letter
                        boolean handled = false;
                        if (!isNotAsciiLetter(next)) {
                            ByteBuilder tag = CommonUtils.obtainBuilder();
                            // A name followed by anything other than '>', '/' or an attribute
                            // starting with a letter is not a tag. For example "<a=b" stops at '='
                            // and "<a 1" stops at '1' after the blank, and both are reported as
                            // text.
                            byte after = readTagName(tag, false);
                            boolean isTag = true;

                            if (after != '>' && after != '/') {
                                if (after >= 0 && after <= 32) {
                                    after = this.source.readNonBlank();
                                }
                                if (after < 'A' && after != '>' && after != '/' || after > 'z' || after > 'Z' && after < 'a') {
                                    // to content
                                    isTag = false;
                                }
                            }
                            if (isTag) {
                                // insideTag is raised before onStartTag so the handler can read
                                // attributes. If the handler has not reached '>', isSelfClosed
                                // skips what is left, so the cursor lands after the tag.
                                insideTag = true;
                                emitTag(tag, false);

                                if (insideTag) {
                                    isSelfClosed(tag);
                                }
                                handled = true;
                            }
                            tag.release();
                        }
                        if (handled) {
                            continue;
                        }
                    }
                } catch (CoreException e) {
                    // A CoreException leads to the same text fallback as unhandled markup, unless
                    // recoverFromErrors is off.
                    failure = e;
                    if (!recoverFromErrors) {
                        throw failure;
                    }
                    Logger.warn(this, "Fallback to text: " + failure.getMessage());
                }
                // The fallback copies the bytes from last up to the cursor into textBuffer. These
                // are the '<' and whatever markup was read after it, reported as text on the next
                // pass.
                if (!collectText) {
                    BufferedByteSource s = this.source;
                    int bufferIndex = s.index;
                    int len = s.position - last;
                    int index = bufferIndex - len;

                    ByteBuilder buffer = textBuffer;
                    if (buffer == null) {
                        buffer = CommonUtils.obtainBuilder();
                        textBuffer = buffer;
                    }
                    // The span can begin before the current buffer; its earlier part then comes
                    // from the end of the spare buffer, which holds tailLimit + 1 bytes. Example:
                    // last 100, cursor 105 at buffer index 2 gives len 5 and index -3, so 3 bytes
                    // come from the spare buffer and 2 from buffer indexes 0 and 1. If the spare
                    // buffer is too short, an exception is thrown.
                    if (index < 0) {
                        final int length = -index;
                        int spare = s.tailLimit + 1;
                        if (spare < length) {
                            throw new IllegalArgumentException("Fallback is not possible (#" + last + ", " + index + '-'
                                    + bufferIndex + ')', failure);
                        }
                        buffer.appendBytes(s.spareBuffer, spare - length, length);
                        index = 0;
                        len = bufferIndex;
                    }
                    buffer.appendBytes(s.buffer, index, len);
                }
            }
        } catch (Throwable t) {
            throw unreachableImpl(t);
        }
    }

    /**
     * Moves the cursor to the next '<' or to the end of input. Unless dropText is set, the skipped
     * bytes are added to textBuffer, which is created on demand; nothing happens when the cursor
     * is already on '<'.
     */
    public final void emitOpeningBracket(boolean dropText) {
        BufferedByteSource d = this.source;
        if (d.currentByte != '<' && !d.exhausted) {
            // At this state any text added till `<`
            ByteBuilder out;
            if (dropText) {
                out = null;
            } else {
                out = textBuffer;
                if (out == null) {
                    out = CommonUtils.obtainBuilder();
                    textBuffer = out;
                }
            }

            d.scanTo((byte) '<', out, false, false);
        }
    }

    public final void emitTag(ByteBuilder bytes, boolean omitEventIfNotOpened) {
        // currentTag is visible to the handler only during onStartTag, and only for real tags.
        currentTag = omitEventIfNotOpened ? null : bytes;
        // A CoreException from the handler clears insideTag and propagates, so the main loop can
        // fall back to text; any other failure is wrapped together with the text position and the
        // cursor position. currentTag is reset only when the handler returns normally.
        try {
            handler.onStartTag(bytes);
        } catch (CoreException ex) {
            insideTag = false;
            throw ex;
        } catch (Throwable e) {
            throw new IllegalStateException("Handler error (#" + position + ':' + source.position + "): " + e.getMessage(), e);
        }
        currentTag = null;
    }

    public final ByteBuilder getCurrentTag() {
        // Reader methods go through this, so outside onStartTag and before nextTag they fail with
        // "No current tag".
        ByteBuilder current = currentTag;
        if (current == null) {
            throw new IllegalStateException("No current tag");
        }
        return current;
    }

    // <tag attr=value/> or <tag attr=value></tag>
    public final ByteBuilder nextTag() {
        // A start tag that is still open is finished first. If it was self-closed and is the very
        // tag given to setOpenTag, it has no children and null is returned.
        if (insideTag) {
            ByteBuilder tag = getCurrentTag();
            if (isSelfClosed(tag) && tag == expectedCloseTag) {
                return null;
            }
        }

        BufferedByteSource d = this.source;

        bypass:
        while (true) {
            // Text between children is skipped, not reported, and position marks the '<' of the
            // markup about to be read.
            emitOpeningBracket(true);

            position = d.position;
            byte next = d.nextByte();

            switch (next) {
                // A closing tag must match expectedCloseTag by content. A match ends the iteration
                // with null; any other name throws.
                case '/': {
                    d.scanNonBlank(true);
                    ByteBuilder tag = CommonUtils.obtainBuilder();
                    next = readTagName(tag, false);
                    if (!readCloseTagEnd(tag, next)) {
                        throw new IllegalStateException("Malformed closing tag [/" + tag + "]");
                    }
                    try {
                        if (!tag.equals(expectedCloseTag)) {
                            throw new IllegalStateException("Unexpected closing tag [/" + tag + "]");
                        }
                    } finally {
                        tag.release();
                    }
                    return null;
                }
                case '!': {
                    // Comments between children are skipped. CDATA and other '<!' markup are not
                    // supported here and throw.
                    next = d.nextByte();
                    if (next == '-') {
                        if (readComment()) {
                            continue bypass;
                        }
                        throw new IllegalStateException("Corrupted comment");
                    }
                    if (next == '[') {
                        throw new UnsupportedOperationException("CDATA (managed nextTag)");
                    }

                    String name = d.exhausted ? "EOF" : DebugFormatKt.escapeByte(d.currentByte);
                    throw new UnsupportedOperationException("Unknown [<!" + name + "] (managed nextTag)");
                }
                default: {
                    // A child start tag, where blanks after '<' are allowed. It becomes current
                    // and is returned with insideTag set, so the caller can read its attributes or
                    // content next.
                    ByteBuilder tag = CommonUtils.obtainBuilder();
                    readTagName(tag, true);
                    insideTag = true;
                    currentTag = tag;
                    return tag;
                }
            }
        }
    }

    public final ByteBuilder readTagContent() {
        // Reads the value whose '=' findAttribute consumed, with no stop byte, or returns null
        // when no value is pending.
        return takePendingValue((byte) 0);
    }

    // next name
    public final byte readTagName(ByteBuilder tag, boolean skipWhitespaceFirst) {
        // Each segment of a name, split by '-' or ':', must begin with an ASCII letter and may go
        // on with letters, digits and '_'. The first byte that breaks the rule ends the name and
        // is returned; at end of input 0 is returned.
        BufferedByteSource r = this.source;

        if (skipWhitespaceFirst) {
            r.readNonBlank();
        }

        byte by = r.currentByte;
        boolean first = true;

        scan:
        while (true) {
            if (by == 0 && r.exhausted) {
                by = 0;
                break;
            }
            int index = r.index;

            if (index >= 0) {
                boolean fail;
                if (first) {
                    // first is true at the start and after each '-' or ':', so the next byte must
                    // be a letter. Example: "a-b" is a valid name, while "a-1" stops at '1' with
                    // first still set and throws.
                    fail = !(by >= 65 && by <= 122 && (by >= 97 || by <= 90));
                    if (!fail) {
                        first = false;
                    }
                } else if (by != '-' && by != ':') {
                    // Inside a segment, ASCII digits, letters and '_' continue the name; '-' and
                    // ':' take the branch below.
                    fail = by < 48 || by > 122 || by < 97 && by > 90 && by != '_' || by < 65 && by > 58;
                } else {
                    first = true;
                    fail = false;
                }
                if (fail) {
                    break;
                }

                final byte[] buf = r.buffer;
                final int limit = r.limit;
                if (index < limit) {
                    int i = index + 1;
                    do {
                        byte b1 = buf[i];
                        boolean fail2;
                        if (first) {
                            fail2 = !(b1 >= 65 && b1 <= 122 && (b1 >= 97 || b1 <= 90));
                            if (!fail2) {
                                first = false;
                            }
                        } else if (b1 != '-' && b1 != ':') {
                            // Same test as in the check before this loop, written with the
                            // conditions negated.
                            fail2 = !(b1 >= 48 && b1 <= 122 && (b1 >= 97 || b1 <= 90 || b1 == '_') && (b1 >= 65 || b1 <= 58));
                        } else {
                            fail2 = false;
                            first = true;
                        }
                        if (fail2) {
                            by = r.updateCursor(tag, false, buf, index, i, index);
                            break scan;
                        }
                    } while (++i <= limit);
                    // The whole remainder of the buffer belongs to the name: it is counted and
                    // appended, then the next buffer is loaded.
                    r.position += limit - index;
                }

                tag.appendBytes(buf, index, limit - index + 1);
            }
            by = r.refill();
        }

        boolean empty = tag.isEmpty();
        // An empty name, or one that ends right after '-' or ':', releases the builder and throws
        // a CoreException, which the main loop can turn into text.
        if (empty || first) {
            // Non-empty and valid name only
            String message = empty ? "Empty name" : "Invalid name: \"" + tag + "\"";
            tag.release();
            throw new CoreException(message + " [in <" + currentTag + ">]: " + r.contextBefore(), null, null, 6);
        }
        return by;
    }

    // </name[ ]>
    public final boolean readCloseTagEnd(ByteBuilder name, byte stop) {
        BufferedByteSource d = source;
        // A blank stop byte means whitespace follows the name and is skipped. The tag counts as
        // closed from here on, even when the '>' is missing.
        byte b = stop >= 0 && stop <= 32 ? d.readNonBlank() : stop;

        insideTag = false;

        if (b != '>') {
            Logger.info(this, "Closing tag [/" + name + "] ended incorrectly (" + d.contextAround() + ")");
            // On failure the name builder is released here, so callers must not release it again.
            name.release();
            return false;
        }
        d.nextByte();
        return true;
    }

    public final boolean isSelfClosed(ByteBuilder name) {
        BufferedByteSource d = this.source;
        byte b = d.currentByte;
        // Attributes not yet read are skipped to reach '>' or '/'. Example: at ' a="1"/>'
        // skipAttributes stops on '/', blanks after the '/' are skipped, '>' is consumed and true
        // is returned. A missing '>' is only logged, and insideTag is cleared either way.
        if (b != '>' && b != '/') {
            b = skipAttributes((byte) '/');
        }

        // ex: <tag/>
        boolean selfClosed = true;
        if (b == '/') {
            b = d.scanNonBlank(true);
        } else {
            selfClosed = false;
        }

        if (b == '>') {
            d.nextByte();
        } else {
            Logger.info(this, "Opening tag [" + name + (selfClosed ? " /" : "") + "] ended incorrectly (" + d.contextAround() + ')');
        }
        insideTag = false;
        return selfClosed;
    }

    public final ByteBuilder findAttribute(String name, byte stop) {
        // A requested name starting with ':' matches on the local part: each attribute name is
        // compared from just after its first ':', or from its start when it has none.
        boolean prefixedAttribute = name.charAt(0) == ':';
        if (!insideTag) {
            throw new IllegalStateException("Should be inside tag (attributes)");
        }

        BufferedByteSource d = this.source;
        ByteBuilder attrValue = null;
        while (true) {
            // Each pass reads one attribute. Reaching '>' or the stop byte ('/' when stop is 0)
            // returns what was found, or null if nothing was.
            byte b = d.readNonBlank();

            if (b == '>' || b == (stop != 0 ? stop : (byte) '/')) {
                return attrValue;
            }

            ByteBuilder attrName = CommonUtils.obtainBuilder();

            b = readTagName(attrName, false);

            if (b >= 0 && b <= 32) {
                b = d.readNonBlank();
            }

            // Attribute without '=': a match returns the attribute name itself as the value. A
            // non-match that sits at '>' or the stop byte ends the search with null.
            if (b != '=') {
                pendingAttrValue = false;

                boolean valueRead1;
                if (prefixedAttribute) {
                    int colon = attrName.indexOfChar(':');
                    int off = colon < 0 ? 0 : colon + 1;
                    valueRead1 = attrName.regionMatches(name, off, 1);
                } else {
                    valueRead1 = attrName.equalsString(name);
                }

                boolean ok;
                if (valueRead1) {
                    attrValue = attrName;
                    ok = true;
                } else {
                    attrName.release();
                    ok = false;
                }

                if (b != '>' && (stop == 0 || b != stop) && !ok) {
                    continue;
                }
            } else {
                // Any run of '=' is skipped, then blanks; quote holds the first value byte, either
                // a quote character or the start of an unquoted value.
                d.scanUntilNot((byte) '=', true); // key=" [aaaaa]
                byte quote = d.readNonBlank();

                pendingAttrValue = true;

                boolean valueRead2;
                if (prefixedAttribute) {
                    int colon = attrName.indexOfChar(':');
                    int off = colon < 0 ? 0 : colon + 1;
                    valueRead2 = attrName.regionMatches(name, off, 1);
                } else {
                    valueRead2 = attrName.equalsString(name);
                }

                boolean ok;
                if (valueRead2) {
                    attrName.release();
                    // On a match the value is read at once; otherwise readAttrValue skips it
                    // without copying, so the next pass starts at the following attribute.
                    attrValue = takePendingValue(stop);
                    ok = true;
                } else {
                    attrName.release();
                    ok = false;
                }

                if (!ok) {
                    if (pendingAttrValue) {
                        readAttrValue(null, stop, quote);
                    }
                    continue;
                }
            }
            break;
        }

        byte b = d.currentByte;
        // With a non-zero stop byte the remaining attributes are skipped, leaving the cursor on
        // '>' or the stop byte, so a further lookup on the same tag starts from the tag end.
        // insideTag stays true for isSelfClosed.
        if (b != '>' && stop != 0 && b != stop) {
            skipAttributes(stop);
        }
        return attrValue;
    }

    public final void setOpenTag(ByteBuilder name) {
        // Sets the tag that nextTag compares closing tags against.
        expectedCloseTag = name;
    }

    public final ByteBuilder takePendingValue(byte stop) {
        ByteBuilder attrValue;
        if (pendingAttrValue) {
            attrValue = CommonUtils.obtainBuilder();
            // The current byte is the opening quote or the first byte of the value, as
            // findAttribute left it.
            readAttrValue(attrValue, stop, source.currentByte);
            pendingAttrValue = false;
        } else {
            attrValue = null;
        }
        return attrValue;
    }

    public final void readAttrValue(ByteBuilder value, byte stop, byte quote) {
        BufferedByteSource r = this.source;
        // An unquoted value runs up to '>', the stop byte or a blank, none of which is consumed.
        if (quote != '"' && quote != '\'') {
            // unquoted value ends at '>', the stop byte or whitespace
            for (byte b = r.currentByte; b != 0 || !r.exhausted; b = r.refill()) {
                int index = r.index;
                if (index >= 0) {
                    if (b == '>' || (stop != 0 && b == stop) || (b >= 0 && b <= 32)) {
                        return;
                    }
                    final byte[] buf = r.buffer;
                    final int limit = r.limit;
                    if (index < limit) {
                        int i = index + 1;
                        do {
                            byte by = buf[i];
                            if (by == '>' || (stop != 0 && by == stop) || (by >= 0 && by <= 32)) {
                                r.updateCursor(value, false, buf, index, i, index);
                                return;
                            }
                        } while (++i <= limit);
                        r.position += limit - index;
                    }
                    if (value != null) {
                        value.appendBytes(buf, index, limit - index + 1);
                    }
                }
            }
            return;
        }
        if (value != null) {
            // Steps past the opening quote and skips leading blanks, so they are not part of the
            // value. Example: "  a b  " in quotes yields "a b".
            r.scanNonBlank(true);
            byte b = r.currentByte;
            // trailing whitespace before the closing quote is dropped
            int trailing = 0;
            for (; b != 0 || !r.exhausted; b = r.refill()) {
                int index = r.index;
                if (index >= 0) {
                    boolean end;
                    if (b == quote) {
                        end = true;
                    } else if (b >= 0 && b <= 32) {
                        trailing++;
                        end = false;
                    } else {
                        end = false;
                        trailing = 0;
                    }
                    if (end) {
                        // A closing quote at the cursor is consumed and ends the value; blanks
                        // appended before it are cut below.
                        r.nextByte();
                        break;
                    }
                    final byte[] buf = r.buffer;
                    final int limit = r.limit;
                    if (index < limit) {
                        int i = index + 1;
                        do {
                            byte by = buf[i];
                            if (by == quote) {
                                r.updateCursor(value, true, buf, index, i, index);
                                value.dropLast(trailing);
                                return;
                            }
                            if (by >= 0 && by <= 32) {
                                trailing++;
                            } else {
                                trailing = 0;
                            }
                        } while (++i <= limit);
                        r.position += limit - index;
                    }
                    value.appendBytes(buf, index, limit - index + 1);
                }
            }
            value.dropLast(trailing);
            return;
        }
        // With no builder, the quoted value is skipped through its closing quote.
        r.scanTo(quote, null, true, true);
    }

    // tag [key=value]
    public final byte skipAttributes(byte stop) {
        // Skips attribute names and values up to '>' or the stop byte and returns that byte, or 0
        // at end of input. Quoted values are jumped over whole, so a '>' inside quotes does not
        // end the tag.
        BufferedByteSource r = source;

        while (true) {
            byte b0 = r.currentByte;
            while (true) {
                boolean notWhitespace = false;
                scan:
                {
                    if (b0 != 0 || !r.exhausted) {
                        int index = r.index;

                        if (index < 0) {
                            b0 = r.refill();
                            continue;
                        }
                        // The scan stops at '>', a quote, the stop byte or a blank; every other
                        // byte belongs to a name, an '=' or an unquoted value.
                        if (!(b0 == '>' || b0 == '"' || b0 == '\'' || (stop != 0 && b0 == stop) || (b0 >= 0 && b0 <= 32))) {
                            final byte[] buf = r.buffer;
                            final int limit = r.limit;
                            if (index < limit) {
                                int i = index + 1;
                                do {
                                    byte by = buf[i];
                                    if (by == '>' || by == '"' || by == '\'' || (stop != 0 && by == stop) || (by >= 0 && by <= 32)) {
                                        b0 = r.updateCursor(null, false, buf, index, i, index);
                                        break scan;
                                    }
                                } while (++i <= limit);
                                r.position += limit - index;
                            }
                            b0 = r.refill();
                            continue;
                        }
                    } else {
                        b0 = 0;
                    }
                }

                // After blanks, '>' or the stop byte ('/' when stop is 0) ends the tag at once;
                // otherwise the next token is examined.
                if (CommonUtils.isWhitespaceByte(b0)) {
                    // skip whitespace after name
                    b0 = r.readNonBlank();

                    if (b0 == '>' || b0 == (stop != 0 ? stop : (byte) '/')) {
                        return b0;
                    }
                } else {
                    notWhitespace = true;
                }

                // quoted value
                if (b0 == '"' || b0 == '\'') {
                    r.scanTo(b0, null, true, true);
                    break;
                }

                // A '<' after blanks inside a tag throws a CoreException, so the main loop can
                // report the markup as text. Example: in '<a x <b>' the '<' after "x " triggers
                // it.
                if (b0 == '<') {
                    throw new CoreException("Unexpected \"<\" char (skipAttributes)[in <" + currentTag + ">]: " + r.contextBefore(),
                            null, null, 6);
                }
                // A blank followed by a new token keeps scanning; a non-blank stop ('>', the stop
                // byte, or 0 at end of input) is returned.
                if (!notWhitespace) {
                    break;
                }
                return b0;
            }
        }
    }

    // <p>aaa[</p>]
    public final int readUntilTagClosed(ByteBuilder text, boolean goScan) {
        // Content runs to the matching closing tag. Nested start tags with the same name raise
        // braceLevel, so their closing tags stay part of the content; a current tag is required.
        ByteBuilder tagName = getCurrentTag();

        // Finishes the start tag if it is still open; a self-closed tag has no content.
        if (insideTag && isSelfClosed(tagName)) {
            return 0;
        }

        // tagNameLength is the last index of the name, so a one-byte name gives 0.
        int tagNameLength = tagName.length - 1;
        if (tagNameLength < 0) {
            throw new IllegalStateException("Tag must not be empty (readUntilTagClosed)");
        }

        BufferedByteSource d = this.source;
        // With goScan, leading blanks are skipped, and blanks just before the closing tag are
        // counted in matched, so both are left out of the result.
        if (goScan) {
            d.readNonBlank();
        }

        int start = d.position;

        // nesting level of equally named tags
        int braceLevel = 0;
        while (true) {
            byte b0 = d.currentByte;

            // progress in `<`, `/`, name
            int marker = 0;
            // bytes of the matched markup (and trailing whitespace) to cut off
            int matched = 0;
            // `<tag` instead of `</tag`
            boolean opening = false;

            scan:
            while (true) {
                if (b0 == 0 && d.exhausted) {
                    b0 = 0;
                    break;
                }
                int index = d.index;
                if (index >= 0) {
                    boolean found;
                    step:
                    {
                        // Per byte: marker 0 waits for '<', and marker 1 sees either '/' (closing)
                        // or a name byte (opening); after that, tn indexes the name byte to
                        // compare, ignoring ASCII case. Once the whole name has matched, '>'
                        // completes the match, and a blank completes an opening tag or is skipped
                        // in a closing one. Any other byte means a longer name, such as '<pre'
                        // while looking for 'p', and resets.
                        if (marker != 0) {
                            if (marker == 1 && !opening) {
                                if (b0 >= 0 && b0 <= 32) {
                                    matched++;
                                    found = false;
                                    break step;
                                }

                                matched++;

                                if (b0 == '/') {
                                    marker++;
                                    found = false;
                                    break step;
                                }

                                opening = true;
                            }

                            // For an opening '<p' the marker is 1 at the first name byte, and for
                            // a closing '</p' it is 2, so both give tn 0.
                            int tn = marker - (opening ? 1 : 2);
                            if (tn > tagNameLength) {
                                if (b0 != '>') {
                                    if (b0 < 0 || b0 > 32) {
                                        marker = 0;
                                        found = false;
                                    } else if (!opening) {
                                        matched++;
                                        found = false;
                                    } else {
                                        found = true;
                                    }
                                } else {
                                    found = true;
                                }
                            } else {
                                if (CommonUtils.equalsAsciiIgnoreCase(b0, tagName.byteAt(tn))) {
                                    marker++;
                                    matched++;
                                } else if (tn > 0 || b0 < 0 || b0 > 32) {
                                    marker = 0;
                                } else {
                                    matched++;
                                }
                                found = false;
                            }
                            // A reset also drops the blanks counted before '<', since ordinary
                            // content follows them.
                            if (marker == 0) {
                                matched = 0;
                                opening = false;
                            }
                        } else {
                            if (b0 == '<') {
                                marker++;
                                matched++;
                            } else if (goScan) {
                                if (b0 < 0 || b0 > 32) {
                                    matched = 0;
                                } else {
                                    matched++;
                                }
                            }
                            found = false;
                        }
                    }
                    if (found) {
                        break;
                    }

                    // Same state machine, applied directly to the rest of the buffer.
                    final byte[] buf = d.buffer;
                    final int limit = d.limit;
                    if (index < limit) {
                        int i = index + 1;
                        do {
                            byte by = buf[i];
                            boolean found2;
                            if (marker == 0) {
                                if (by == '<') {
                                    marker++;
                                    matched++;
                                } else if (goScan) {
                                    if (by < 0 || by > 32) {
                                        matched = 0;
                                    } else {
                                        matched++;
                                    }
                                }
                                found2 = false;
                            } else {
                                step2:
                                {
                                    if (marker == 1 && !opening) {
                                        if (by >= 0 && by <= 32) {
                                            matched++;
                                            found2 = false;
                                            break step2;
                                        }

                                        matched++;

                                        if (by == '/') {
                                            marker++;
                                            found2 = false;
                                            break step2;
                                        }

                                        opening = true;
                                    }

                                    int tn = marker - (opening ? 1 : 2);
                                    if (tn > tagNameLength) {
                                        if (by != '>') {
                                            if (by < 0 || by > 32) {
                                                marker = 0;
                                                found2 = false;
                                            } else if (!opening) {
                                                matched++;
                                                found2 = false;
                                            } else {
                                                found2 = true;
                                            }
                                        } else {
                                            found2 = true;
                                        }
                                    } else {
                                        if (!CommonUtils.equalsAsciiIgnoreCase(by, tagName.byteAt(tn))) {
                                            if (tn <= 0 && by >= 0 && by <= 32) {
                                                matched++;
                                            } else {
                                                marker = 0;
                                            }
                                        } else {
                                            marker++;
                                            matched++;
                                        }
                                        found2 = false;
                                    }
                                    if (marker == 0) {
                                        matched = 0;
                                        opening = false;
                                    }
                                }
                            }
                            if (found2) {
                                // At a match, updateCursor gets the span up to the stop byte,
                                // which is '>' or the blank after the name.
                                b0 = d.updateCursor(text, false, buf, index, i, index);
                                break scan;
                            }
                        } while (++i <= limit);
                        d.position += limit - index;
                    }
                    if (text != null) {
                        text.appendBytes(buf, index, limit - index + 1);
                    }
                }
                b0 = d.refill();
            }

            // A nested start tag with the same name appears in text as its name followed by '/>'
            // or '>', because isSelfClosed skips its attributes without copying them. Only one
            // that is not self-closed raises braceLevel.
            if (opening) {
                if (isSelfClosed(tagName)) {
                    if (text != null) {
                        text.append((byte) '/');
                    }
                } else {
                    braceLevel++;
                }

                if (text != null) {
                    text.append((byte) '>');
                }
            } else {
                // last is the cursor on the closing '>', or the end of input. A nested closing tag
                // gets its '>' appended and lowers braceLevel; the outermost one ends the scan.
                int last = d.position;
                // At end of input there is no '>' to consume, so the content read so far is
                // returned, each further pass lowering braceLevel until it reaches zero.
                if (!d.exhausted) {
                    if (!readCloseTagEnd(tagName, b0)) {
                        throw new IllegalStateException("Malformed closing tag [/" + tagName + "]");
                    }

                    if (braceLevel > 0 && text != null) {
                        text.append((byte) '>');
                    }
                }
                if (braceLevel <= 0) {
                    // len leaves out the matched markup and blanks. Example: content starting at
                    // 10 as "ab</p>" has '<' at 12 and the match ends on '>' at 15 with matched 3,
                    // so len = 15 - 10 - 3 = 2, and the same 3 bytes "</p" are cut from text.
                    int len = last - start - matched;
                    CommonUtils.checkRegionBounds(len, null, 1);

                    if (text != null) {
                        // </tag [>]
                        text.dropLast(matched);
                    }
                    currentTag = null;
                    return len;
                }
                braceLevel--;
            }
        }
    }

    public final int flushText(ByteBuilder bytes, int position) {
        BufferedByteSource d = this.source;

        // Example: node start 10 with the cursor at 25 reports endElement(15) and returns 25 as
        // the new start.
        int read = d.position - position;
        // The cursor must not be behind the node start.
        if (read < 0) throw new IllegalStateException("Illegal content node length: " + read);

        // A builder whose length differs from the counted bytes is only logged; its bytes are
        // still reported.
        if (bytes != null && read != bytes.length) {
            Logger.error(this, "storage length is inconsistent (" + read + " != " + bytes.length + ')');
        }

        // Fast state: <node></node> <br></br>
        if (read == 0) {
            // Empty text reports nothing and returns the start unchanged.
            return position;
        }

        this.position = position;

        if (bytes != null) {
            // appendData comes before endElement, and only when bytes were collected.
            handler.appendData(bytes);
        }

        handler.endElement(read);

        return d.position;
    }

    public final boolean readCdata() {
        BufferedByteSource d = this.source;

        if (d.currentByte == '[') {
            // For "<![CDATA[" the content runs to "]]>". The length from scanForString includes
            // those three bytes, so 3 is subtracted and the same bytes are dropped from the
            // collected text; content "ab" is reported with length 2.
            if (d.startsWith("[CDATA[", false, false, true)) {
                ByteBuilder bytes = null;
                if (!collectText) {
                    bytes = CommonUtils.obtainBuilder();
                }

                // ']]>' is end
                int len = d.scanForString(bytes, "]]>", false) - 3;

                ContentHandler v = handler;

                if (bytes != null) {
                    try {
                        bytes.dropLast(3);
                        v.appendData(bytes);
                        v.endElement(len);
                    } finally {
                        bytes.release();
                    }
                } else {
                    v.endElement(len);
                }

                return true;
            }

            // Otherwise this handles conditional sections such as "<![if ...]>" and "<![endif]>",
            // which are skipped through "]>". Any other name is logged and false is returned, so
            // the main loop reports the bytes as text.
            d.nextByte();
            ByteBuilder tag = CommonUtils.obtainBuilder();
            readTagName(tag, false);
            try {
                if (tag.equalsString("if") || tag.equalsString("endif")) {
                    d.scanForString(null, "]>", false);
                    return true;
                }
            } finally {
                tag.release();
            }
        }
        Logger.error(this, "Incorrect CDATA start (" + d.contextAround() + ')');
        return false;
    }

    public final boolean readComment() {
        BufferedByteSource d = this.source;
        // The caller consumed the first '-', so the second must follow. The length scanForString
        // returns includes "-->", and onComment gets it minus those 3 bytes.
        if (d.nextByte() != '-') {
            Logger.error(this, "Incorrect comment start (" + d.contextAround() + ')');
            return false;
        }
        int len = d.scanForString(null, "-->", true);
        int lenN = len - 3;
        handler.onComment(lenN);
        return true;
    }

    public final boolean readEndTag() {
        // Blanks after '</' are skipped; if no letter follows, returning false makes the main loop
        // report the bytes as text.
        if (isNotAsciiLetter(source.scanNonBlank(true))) {
            return false;
        }
        ByteBuilder bytes = CommonUtils.obtainBuilder();
        // read name and '>'
        if (!readCloseTagEnd(bytes, readTagName(bytes, false))) {
            return false;
        }

        try {
            // A CoreException from closeTag propagates unchanged to the main loop's fallback;
            // other failures are wrapped together with the name and both positions.
            handler.closeTag(bytes);
        } catch (CoreException e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException("Handler error ([/" + bytes + "] #" + position + ":" + source.position + "): "
                    + e.getMessage(), e);
        }

        bytes.release();
        return true;
    }

    public final boolean isNotAsciiLetter(byte by) {
        // Bytes are signed, so non-ASCII bytes are negative and count as non-letters.
        return by < 'A' || by > 'z' || (by < 'a' && by > 'Z');
    }

    private static <T extends Throwable> RuntimeException unreachableImpl(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked ones included, is
        // rethrown as it is. The RuntimeException return type only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }
}
