/*
 * Builds a table of contents of DocumentNode objects while markup is parsed. startSection opens a
 * node under currentNode together with an untitled subsection (sectionNode) that counts content
 * bytes. closeSection attaches a subsection that has content to its parent. closeNamedTag unwinds
 * currentNode through attachText, which attaches finished nodes to their parent or to the store's
 * top-level list. Headings are captured by turning the parser's collectText off, so appendData
 * fills textBuffer, and onElementPopped stores the buffer as a title line when the heading tag
 * closes. Node numbers are getOffset() plus text positions, and lengths are derived as position
 * minus (number - getOffset()).
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class HtmlHandlerBase extends ElementStack implements TagReader {
    /**
     * Heading text gathered between a title tag opening and closing; nested tags and closing
     * blocks add newlines.
     */
    public final StringBuilder textBuffer = new StringBuilder(256);
    /**
     * Innermost open section; attachText moves it to its parent.
     */
    public DocumentNode currentNode;
    /**
     * Open untitled subsection under currentNode, created lazily by openSubsection and cleared by
     * closeSection.
     */
    public DocumentNode sectionNode;
    /**
     * Number of open sections: startSection adds one and closeNamedTag removes them.
     */
    public int sectionDepth;
    /**
     * True right after a section starts and until title capture ends. It picks currentNode rather
     * than sectionNode as the title target.
     */
    public boolean atSectionStart = true;
    /**
     * True while a title is being captured; set only through setSectionOpen, which also switches
     * collectText.
     */
    public boolean pendingFlush;
    /** The parser's collectText: false while a section title is collected, so its text reaches appendData (textBuffer). */
    public boolean getCapturing() {
        return parser == null || parser.collectText;
    }

    public boolean shouldSkipText() {
        return false;
    }

    public abstract boolean attachNode(DocumentNode node);

    public abstract BookInfo getStore();

    public abstract Set<String> getTagNames();

    public abstract boolean isOpenNode(DocumentNode node);

    public String getAnchorPrefix() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public int getOffset() {
        return 0;
    }

    @Override
    public void finish() {
        // Closes the subsection and unwinds open sections, stopping early at the first one whose
        // alias is null.
        closeNamedTag(null, true);
        BookInfo index = getStore();
        ParserBase parser = this.parser;
        Intrinsics.checkNotNull(parser);
        if (index == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(parser, "parser");
        ParserSettings settings = parser.source.getOptions();
        // The store keeps the parser's final settings, such as a detected charset.
        if (settings != index.info) {
            index.info = settings;
        }
    }

    public Set<String> getTitleTags() {
        Set<String> emptySet = Collections.emptySet();
        Intrinsics.checkNotNull(emptySet);
        return emptySet;
    }

    /**
     * Pops currentNode. If its length is unset, the length becomes the end of its last child, or
     * the current text length, minus its start; for example, number 1000, last child 1500 with
     * total 300 and offset 0 give 1800 - 1000 = 800. A node with positive length goes to the
     * store's top-level list or to its parent. The result tells whether its alias equals str.
     */
    public final boolean attachText(String str) {
        DocumentNode documentNode = this.currentNode;
        boolean result = false;
        DocumentNode parent = null;
        if (documentNode != null) {
            boolean z = true;
            if (documentNode.total <= 0) {
                ArrayList<DocumentNode> childNodes = documentNode.children;
                DocumentNode lastChild = childNodes != null ? CollectionsKt.lastOrNull(childNodes) : null;
                int start = documentNode.number - getOffset();
                documentNode.total = (lastChild != null ? ((lastChild.number - getOffset()) + lastChild.total) : textLength()) - start;
            }
            parent = documentNode.parent;

            if (documentNode.total > 0) {
                if (parent == null) {
                    ArrayList<DocumentNode> nodes = getStore().nodes;
                    DocumentNode last = CollectionsKt.lastOrNull(nodes);
                    // Only the first top-level node of a file takes the document title.
                    if (last != null) {
                        NodeContent file = last.file;
                        Object path = file != null ? file.path : null;
                        if (Intrinsics.areEqual(path, (Object) getAnchorPrefix())) {
                            z = false;
                        }
                    }
                    nodes.add(documentNode);
                    if (z && documentNode.title == null && !shouldSkipText()) {
                        String title = getTitle();
                        if (title != null) {
                            ArrayList<DocumentNode> childNodes = documentNode.children;
                            if (childNodes != null && !childNodes.isEmpty()) {
                                DocumentNode firstChild = childNodes.get(0);
                                String childTitle = firstChild.title;
                                // When the document title and the first child's title contain one
                                // another, the title is not repeated on the parent; the child
                                // keeps the longer of the two.
                                if (childTitle != null && (StringsKt.contains((CharSequence) childTitle, (CharSequence) title, false) ||
                                        StringsKt.contains((CharSequence) title, (CharSequence) childTitle, false))) {
                                    if (title.length() > childTitle.length()) {
                                        firstChild.setTitle(title);
                                    }
                                } else {
                                    documentNode.setTitle(title);
                                }
                            } else {
                                documentNode.setTitle(title);
                            }
                        }
                    }
                } else {
                    parent.addChild(documentNode);
                    if (documentNode.title == null) {
                        if (documentNode.file == null) {
                            // An untitled nested node without a file may be taken by the subclass;
                            // otherwise it is marked synthetic.
                            if (!attachNode(documentNode)) {
                                documentNode.synthetic = true;
                            }
                        }
                    }
                }
            }
            result = Intrinsics.areEqual((Object) documentNode.alias, (Object) str);
        }
        // currentNode moves to the parent even when nothing was attached because the length was
        // zero.
        this.currentNode = parent;
        return result;
    }

    @Override
    public void appendData(ByteBuilder byteBuilder) {
        // Bytes reach textBuffer only while a title is being captured.
        if (this.pendingFlush) {
            this.textBuffer.append(textOf(byteBuilder));
        }
    }

    @Override
    public void onElementPopped(StartTag startTag) {
        Intrinsics.checkNotNullParameter(startTag, "tag");

        // Runs only during title capture, when collectText is off.
        if (!getCapturing()) {
            StringBuilder sb = this.textBuffer;
            String name = startTag.name;
            Set<String> tags = getTagNames();

            if (tags.contains(name)) {
                Intrinsics.checkNotNullParameter(tags, "names");
                // Walks up from the top of the element stack looking for another open title tag.
                // If one is found, the closing tag was nested inside a title, so only a newline is
                // added and capture goes on.
                StartTag reopenQueue = this.top;
                boolean foundNested = false;

                while (true) {
                    if (reopenQueue == null) {
                        break;
                    } else if (tags.contains(reopenQueue.localName)) {
                        foundNested = true;
                        break;
                    } else {
                        reopenQueue = reopenQueue.parent;
                    }
                }

                if (foundNested) {
                    sb.append('\n');
                    return;
                }
                if (sb.length() > 0) {
                    // The title goes to the section just started while at its start, else to the
                    // open subsection. A node whose alias is itself a title tag passes the title
                    // to its parent.
                    DocumentNode documentNode = this.atSectionStart ? this.currentNode : this.sectionNode;
                    Intrinsics.checkNotNull(documentNode);
                    String str = documentNode.alias;
                    if (str != null && getTitleTags().contains(str)) {
                        DocumentNode parent = documentNode.parent;
                        if (parent != null) {
                            documentNode = parent;
                        }
                    }
                    if (!isOpenNode(documentNode)) {
                        String title = sb.toString();
                        Intrinsics.checkNotNullExpressionValue(title, "title.toString()");
                        documentNode.appendTitleLine(title);
                    }

                    sb.setLength(0);
                }
                // collectText is switched back on; pendingFlush is left as it is.
                setOutputEnabled(true);
            } else if (startTag.isBlock) {
                sb.append('\n');
            }
        }
    }

    @Override
    public void endElement(int i) {
        // Adds i to the subsection's byte count. If text collection is already back on while
        // pendingFlush is set, capture is ended, and then the subsection is checked for length.
        adjustNodeCount(i);
        if (getCapturing() && pendingFlush)
            pauseSection();

        flushSection(false, false);
    }

    public void pauseSection() {
        setSectionOpen(false);
    }

    public final void adjustNodeCount(int i) {
        // The count goes to sectionNode, which is opened at the current text length first; nothing
        // is counted when there is no currentNode.
        DocumentNode documentNode = this.sectionNode;
        if (documentNode == null) {
            openSubsection(textLength(), null);
            documentNode = this.sectionNode;
            if (documentNode == null) {
                return;
            }
        }

        documentNode.byteSize += i;
    }

    public final void setSectionOpen(boolean z) {
        // true starts title capture with collectText off; false ends it and also clears
        // atSectionStart.
        this.pendingFlush = z;
        setOutputEnabled(!z);

        if (!z)
            this.atSectionStart = false;
    }

    // Closes the open subsection unless it is untitled and still close to the given offset or small.
    public final void maybeCloseSection(int i) {
        DocumentNode documentNode = this.sectionNode;
        if (documentNode != null) {
            int start = documentNode.number - getOffset();
            if (documentNode.title == null) {
                // For example, a start of 1000 and i = 1100 give 100, which is at most 128, so the
                // untitled subsection stays open.
                if (start == i || i - start <= 128 || documentNode.byteSize <= 64) {
                    return;
                }
            }
            // The section ends where the tag at i starts, not past its name.
            if (documentNode.total <= 0) documentNode.total = i - start;
            closeSection();
        }
    }

    /**
     * With z, attachText runs once per remaining level until a node's alias matches str. For
     * example, at depth 3 with no match it runs at levels 2 and 1, and once more after the loop,
     * unwinding three nodes. A match on the first try leaves depth 2. Without z, only the
     * innermost node is attached, and nothing happens when the depth is already 1 or less.
     */
    public final boolean closeNamedTag(String str, boolean z) {
        closeSection();
        // Stray text gathered outside a title is dropped.
        flush();

        int sectionDepth1 = this.sectionDepth - 1;
        int b = 0;
        if (z) {
            while (true) {
                if (sectionDepth1 <= 0) {
                    break;
                }
                if (attachText(str)) {
                    b = 1;
                    break;
                }
                sectionDepth1--;
            }
        } else if (sectionDepth1 <= 0) {
            return false;
        }
        this.sectionDepth = sectionDepth1;
        return b != 0 || attachText(str);
    }

    public final void closeSection() {
        if (this.top != null) {
            popTo(null);
        }
        DocumentNode documentNode = this.sectionNode;
        // Only a subsection with counted bytes and a positive length is attached; untitled ones
        // lose their name first.
        if (documentNode != null && documentNode.byteSize > 0) {
            if (documentNode.total <= 0) {
                int start = documentNode.number - getOffset();
                documentNode.total = textLength() - start;
            }

            if (documentNode.total > 0) {
                if (documentNode.title == null && documentNode.name != null)
                    documentNode.name = null;
                DocumentNode parent = documentNode.parent;
                Intrinsics.checkNotNull(parent);
                parent.addChild(documentNode);
            }
        }

        // The subsection is cleared and capture ended whether or not it was attached.
        this.sectionNode = null;
        setSectionOpen(false);
        MarkupParser parser = this.parser;
        Intrinsics.checkNotNull(parser);

        // Outside a tag, blank input is skipped.
        if (!parser.insideTag)
            parser.source.readNonBlank();
    }

    public final void flushSection(boolean z, boolean z2) {
        if (!balanced)
            return;

        DocumentNode documentNode = this.sectionNode;

        int start;
        int length;
        if (documentNode != null) {
            start = documentNode.number - getOffset();
            if (z2) {
                length = textLength();
            } else {
                ParserBase parser = this.parser;
                Intrinsics.checkNotNull(parser);
                length = parser.source.position;
            }
            int i2 = length - start;

            // Closes the subsection once it reaches 1024 bytes when z is set, else 3072. The end
            // is measured at the text length when z2 is set, else at the parser's source position.
            // For example, start 2000 and position 5100 give 3100, which is at least 3072, so
            // total becomes 3100 and the subsection closes.
            if (i2 >= (int) (4096 * (z ? 0.25d : 0.75d))) {
                documentNode.total = i2;
                closeSection();
            }
        }
    }

    /**
     * With force and no capture running, decides whether to start title capture, possibly opening
     * a section first or closing the subsection. Without force and without z2, a running capture
     * is ended.
     */
    public final void handleSectionBoundary(boolean force, boolean prev, int i, boolean z2, boolean next) {
        DocumentNode documentNode;
        int byteSize;
        int start;
        boolean maybeSection = true;
        boolean z7 = false;

        if (force) {
            if (!this.pendingFlush) {
                DocumentNode documentNode2 = this.sectionNode;

                byteSize = documentNode2 != null ? documentNode2.byteSize : 0;

                // At a section start with at most 256 counted bytes, capture is allowed only when
                // i is more than 512 past the section start. A missing section is first opened at
                // the text end; mask 28 leaves z3 false and z4 true, so there is no hidden check.
                if (this.atSectionStart && byteSize <= 256) {
                    documentNode = this.currentNode;

                    if (documentNode == null) {
                        startSection$default(this, null, null, null, false, false, false, true, 28, null);
                        documentNode = this.currentNode;
                        Intrinsics.checkNotNull(documentNode);
                        start = i - (documentNode.number - getOffset());
                        maybeSection = start > 512;
                    } else if (!documentNode.hasChildren()) {
                        start = i - (documentNode.number - getOffset());
                        maybeSection = start > 512;
                    }
                }

                if (maybeSection) {
                    if (this.atSectionStart)
                        this.atSectionStart = false;

                    // When hasDepth(0) holds, the limits are 64 bytes and 128 offset, else 512 and
                    // 1024. A subsection over either limit, or one with a title, is closed only
                    // when hasDepth(0) holds; otherwise the method returns without starting
                    // capture.
                    z7 = hasDepth(0);
                    int i2 = z7 ? 64 : 512;

                    start = z7 ? 128 : 1024;

                    int i3 = 0;
                    if (documentNode2 != null)
                        i3 = i - (documentNode2.number - getOffset());

                    if (byteSize > i2 || (documentNode2 != null && (
                            documentNode2.title != null || i3 > start))) {
                        if (!z7)
                            return;
                        closeSection();
                    }
                }
                setSectionOpen(true);
            } else {
                // A capture already running keeps collectText off.
                setOutputEnabled(false);
            }
        } else if (!z2 && this.pendingFlush) {
            pauseSection();
        }

        // With z2, a newline separates the text from a neighbouring element.
        if (z2 && (next || prev))
            this.textBuffer.append('\n');
    }

    public final void addAnchor(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "");
        String prefix = getAnchorPrefix();
        // For example, prefix "ch1.html" and anchor "p3" give the key "ch1.html#p3" at getOffset()
        // + i.
        int offset = getOffset() + i;
        BookInfo index = getStore();
        String str2 = str;
        if (prefix != null)
            str2 = prefix + '#' + str;
        if (index == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(str2, "");
        index.putCiteRef(str2, offset, false);
    }

    /**
     * Mask bits restore defaults: 2 clears id, 4 clears title, 8 clears z, 16 clears z2, 32 sets
     * z3 to true, 64 clears z4. Bit 1 never changes the name. A non-null obj is rejected.
     */
    public static boolean startSection$default(HtmlHandlerBase htmlHandlerBase, String str, String str2, String str3, boolean z, boolean z2, boolean z3, boolean z4, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startSection");
        }
        if ((i & 2) != 0) {
            str2 = null;
        }
        if ((i & 4) != 0) {
            str3 = null;
        }
        if ((i & 8) != 0) {
            z = false;
        }
        if ((i & 16) != 0) {
            z2 = false;
        }
        if ((i & 32) != 0) {
            z3 = true;
        }
        if ((i & 64) != 0) {
            z4 = false;
        }
        // The current subsection is closed before any checks, even when the new section is then
        // skipped as hidden.
        htmlHandlerBase.closeSection();
        if (str2 == null) {
            // A nested section without an explicit id reads the tag's id attribute; a blank id
            // becomes null.
            if (z) {
                str2 = htmlHandlerBase.normalizeId(htmlHandlerBase.getId(""));
            } else {
                str2 = null;
            }
        }
        boolean skipped = false;
        if (z3) {
            skipped = htmlHandlerBase.isHidden();
        }

        int i2 = 0;
        // The start is currentOffset(true), or the text length when z4 is set.
        if (!z4) {
            i2 = htmlHandlerBase.currentOffset(true);
        } else {
            i2 = htmlHandlerBase.textLength();
        }
        if (skipped) {
            return false;
        }

        htmlHandlerBase.sectionDepth++;

        String prefix = htmlHandlerBase.getAnchorPrefix();

        DocumentNode documentNode = htmlHandlerBase.currentNode;

        int offset = htmlHandlerBase.getOffset() + i2;
        short s = 0;
        if (documentNode != null) {
            // Level is one deeper than the parent, or 0 at the top.
            s = CommonUtils.toShort(documentNode.level + 1);
        }

        DocumentNode documentNode3 = new DocumentNode(
                offset,
                0,
                s,
                null,
                documentNode,
                false,
                z2 || (documentNode != null && documentNode.invisible),
                false,
                str3 == null ? str2 : str3,
                (byte) 0,
                0,
                null,
                prefix != null ? i2 : 0,
                str,
                false,
                20138
        );

        if (str2 != null) {
            htmlHandlerBase.addAnchor(str2, i2);
        }

        // A top-level node inside a prefixed file records the file path and its charset. The
        // charset is null when it matches the store's effective charset.
        if (documentNode == null && prefix != null) {
            ParserBase parser = htmlHandlerBase.parser;
            Intrinsics.checkNotNull(parser);
            Charset charset = parser.source.getCharset();
            Charset charset2 = Intrinsics.areEqual(charset, htmlHandlerBase.getStore().info.effectiveCharset()) ? null : charset;
            documentNode3.file = new NodeContent(prefix, charset2);
        }

        htmlHandlerBase.currentNode = documentNode3;
        htmlHandlerBase.atSectionStart = true;
        // Each new section gets an untitled subsection at the same position.
        htmlHandlerBase.openSubsection(i2, null);
        return true;
    }

    public final void openSubsection(int i, String str) {
        // No-op when a subsection is already open or when no section exists.
        if (this.sectionNode != null) {
            return;
        }
        DocumentNode documentNode = this.currentNode;

        if (documentNode != null) {
            this.sectionNode = new DocumentNode(
                    getOffset() + i,
                    0,
                    CommonUtils.toShort(documentNode.level + 1),
                    null,
                    documentNode,
                    false,
                    false,
                    true,
                    str,
                    (byte) 0,
                    0,
                    null,
                    getAnchorPrefix() != null ? i : 0,
                    null,
                    false,
                    28266
            );
        }
    }

    public final void setOutputEnabled(boolean enabled) {
        if (parser != null) parser.collectText = enabled;
    }

    /** The current tag carries the hidden attribute. */
    public boolean isHidden() {
        MarkupParser parser = this.parser;
        return parser != null && parser.insideTag && parser.readAttribute("hidden") != null;
    }

    /** The id attribute of the current tag, or fallback. */
    public final String getId(String fallback) {
        MarkupParser parser = this.parser;
        String id = parser != null && parser.insideTag ? textOf(parser.readAttribute("id")) : null;
        return id != null ? id : fallback;
    }

    public final String normalizeId(String id) {
        if (id == null) {
            return null;
        }
        id = id.trim();
        return id.isEmpty() ? null : id;
    }

    /** Text gathered outside a section title is dropped. */
    public final void flush() {
        if (!pendingFlush) {
            textBuffer.setLength(0);
        }
    }

    public final boolean startSection(String name, boolean nested) {
        // nested reads the id from the current tag; hidden tags start no section.
        return startSection$default(this, name, null, null, nested, false, true, false, 0, null);
    }

    public final boolean startSection(String name, String id, String title) {
        return startSection$default(this, name, id, title, false, false, true, false, 0, null);
    }

    /** A section that starts where the text read so far ends, not at the current tag. */
    public final boolean startSectionAtEnd(String name) {
        return startSection$default(this, name, null, null, false, false, true, true, 0, null);
    }

    /** An attribute name, also with a namespace prefix (l:href, xlink:href). */
    public final boolean matchesAttribute(ByteBuilder attr, String name) {
        String text = attr.toString();
        return text.equals(name) || text.endsWith(":" + name);
    }

    /** Bytes read by the parser (a tag name or a title), as text in the source charset. */
    public final String readName(ByteBuilder name) {
        return name.decode(parser.source.getCharset());
    }

    /** The value of the attribute being read, or null when none is pending. */
    public final ByteBuilder readValue() {
        return parser.readTagContent();
    }

    /**
     * These TagReader methods pass straight to the parser, so it must be set before they are
     * called.
     */
    @Override
    public int getPosition() {
        return parser.getPosition();
    }

    @Override
    public ByteBuilder readAttribute(String name) {
        return parser.readAttribute(name);
    }

    @Override
    public int markPosition(boolean skipSpaces) {
        return parser.markPosition(skipSpaces);
    }

    @Override
    public ByteBuilder readValue(boolean skipSpaces) {
        return parser.readValue(skipSpaces);
    }

    @Override
    public int readTextNode(boolean skipSpaces) {
        return parser.readTextNode(skipSpaces);
    }

    @Override
    public boolean isSelfClosedCheck() {
        return parser.isSelfClosedCheck();
    }
}
