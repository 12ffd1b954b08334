/*
 * Tree node for a document's structure, holding a title, a size in bytes, a file, and links to its
 * parent and children. addChild and setLevel keep each child one level below its parent, down
 * through all descendants. getFile walks up the parents to find an inherited file and caches it on
 * the node. assignPage gives visible leaves consecutive offsets in a shared BookInfo content
 * length, and getPageNumber turns an offset into a 1-based page of 2048 units. setTitle normalizes
 * whitespace, turns empty titles into null and clears the synthetic flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Node for a document, attached to parents/children as a tree.
 */
public final class DocumentNode {

    /** Type value of a plain content node */
    private static final byte NODE_CONTENT = 0;

    /** Divisor that maps a page offset to a page number */
    private static final int CACHED_PAGE_SIZE = 2048;

    public int number;

    /**
     * toString uses it as the denominator when it prints byteSize as a percentage.
     */
    public int total;

    /** Nesting level; children are one level deeper than their parent */
    public short level;

    /** The title if this is a node with a title */
    public String title;

    /**
     * Used to derive the level and to find an inherited file; equals checks only whether it is
     * null.
     */
    public DocumentNode parent;

    /** When set, the title is stored without whitespace normalization */
    public final boolean synthTitle;

    /** Invisible nodes get no page offset assigned */
    public final boolean invisible;

    /** Cleared once a non-empty title is set */
    public boolean synthetic;

    public String name;

    /** 0 for content, otherwise the image type: 1 jpeg, 2 png, 3 gif */
    public final byte type;
    /**
     * assignPage adds it to the index content length, so it sets where the next leaf's offset
     * starts.
     */
    public int byteSize;

    /** Nodes without a file inherit it from the nearest parent that has one. */
    public NodeContent file;

    /**
     * When non-zero, toString prints it after the number, as "#number:subIndex".
     */
    public int subIndex;

    public String alias;

    /**
     * Kept apart from the children list; addChild does not change it.
     */
    public int childCount;
    /** Offset in the index content, -1 until assigned */
    public int pageOffset;

    /** Null until a child is added */
    public ArrayList<DocumentNode> children;

    /**
     * Bits follow the parameter order, from bit 1 (total) to bit 14 (rawTitle); number has no bit.
     * For example, rawOrdinals 0x18 sets bits 3 and 4, so title and parent both become null.
     */
    public DocumentNode(int number, int total, short level, String title, DocumentNode parent, boolean synthTitle, boolean invisible, boolean synthetic, String name, byte type, int byteSize, NodeContent file, int subIndex, String alias, boolean rawTitle, int rawOrdinals) {
        // Each set bit of rawOrdinals selects the default value for the matching parameter
        if (((rawOrdinals >>> 3) & 1) != 0) title = null;
        if (((rawOrdinals >>> 4) & 1) != 0) parent = null;
        if (((rawOrdinals >>> 13) & 1) != 0) alias = null;
        if (((rawOrdinals >>> 14) & 1) != 0) rawTitle = false;
        if (((rawOrdinals >>> 1) & 1) != 0) total = 0;
        if (((rawOrdinals >>> 2) & 1) != 0) level = 0;
        if (((rawOrdinals >>> 5) & 1) != 0) synthTitle = false;
        if (((rawOrdinals >>> 6) & 1) != 0) invisible = false;
        if (((rawOrdinals >>> 7) & 1) != 0) synthetic = false;
        if (((rawOrdinals >>> 8) & 1) != 0) name = null;
        if (((rawOrdinals >>> 9) & 1) != 0) type = 0;
        if (((rawOrdinals >>> 10) & 1) != 0) byteSize = 0;
        if (((rawOrdinals >>> 11) & 1) != 0) file = null;
        if (((rawOrdinals >>> 12) & 1) != 0) subIndex = 0;
        this.number = number;
        this.total = total;
        this.parent = parent;
        this.synthTitle = synthTitle;
        this.invisible = invisible;
        this.synthetic = synthetic;
        this.name = name;
        this.type = type;
        this.byteSize = byteSize;
        this.file = file;
        this.subIndex = subIndex;
        this.alias = alias;
        // Unless rawTitle is set, a given parent overrides the level argument: a parent at level 2
        // makes this node level 3.
        if (!rawTitle && parent != null) {
            level = CommonUtils.toShortSafe(parent.level + 1);
        }
        this.level = level;
        if (title != null) {
            // synthetic was assigned above, so setTitle can still clear it when the title is
            // non-empty; a raw title skips normalization and leaves synthetic as passed.
            if (rawTitle) this.title = title;
            else setTitle(title);
        }
        // -1 marks the offset as unassigned; toString leaves out the page while it is negative.
        this.pageOffset = -1;
    }

    /** True if the title contains at least one letter or digit */
    public final boolean hasTitleText() {
        String title = this.title;
        if (title != null) {
            for (int i = 0; i < title.length(); i++) {
                if (Character.isLetterOrDigit(title.charAt(i))) return true;
            }
        }
        return false;
    }

    public final boolean isContent() { return type == NODE_CONTENT; }

    /**
     * Returns null without caching when no ancestor has a file; once cached, later changes to an
     * ancestor's file are not seen by this node.
     */
    public final NodeContent getFile() {
        NodeContent file = this.file;
        if (file != null) return file;
        for (DocumentNode it = parent; it != null; it = it.parent) {
            if ((file = it.file) != null) break;
        }
        if (file != null) this.file = file;
        return file;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DocumentNode)) return false;
        DocumentNode other = (DocumentNode) obj;
        // Checking only whether parent is null avoids recursing up the tree; children are compared
        // as lists, which recurses down through each child's equals.
        if (
                other.number != number ||
                        other.total != total ||
                        other.level != level ||
                        !Objects.equals(other.title, title) ||
                        (other.parent != null) != (parent != null) /* just check not null */ ||
                        other.synthTitle != synthTitle ||
                        other.invisible != invisible ||
                        other.synthetic != synthetic ||
                        !Objects.equals(other.name, name) ||
                        other.type != type ||
                        other.byteSize != byteSize ||
                        !Objects.equals(other.file, file) ||
                        other.subIndex != subIndex ||
                        other.pageOffset % CACHED_PAGE_SIZE != pageOffset % CACHED_PAGE_SIZE ||
                        other.getPageNumber() != getPageNumber() ||
                        other.childCount != childCount ||
                        !Objects.equals(other.children, children)
                ) return false;
        return true;
    }

    /**
     * Recursive: each descendant gets one more than its parent's level.
     */
    public final void setLevel(short newLevel) {
        level = newLevel;
        ArrayList<DocumentNode> children = this.children;
        if (children != null) {
            short newChLevel = CommonUtils.toShortSafe(newLevel + 1);
            final int size = children.size();
            for (int i = 0; i < size; i++) {
                children.get(i).setLevel(newChLevel);
            }
        }
    }

    public final void setTitle(String str) {
        // Titles flagged synthTitle skip normalization; an empty result becomes null and leaves
        // synthetic as it was.
        if (str != null && !synthTitle) str = BookInfo.normalizeWhitespace(str, true);
        if (str == null || str.length() == 0) {
            str = null;
        } else {
            synthetic = false;
        }
        title = str;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append('[');
        sb.append("lvl: ");
        sb.append(level);
        sb.append(", ");
        sb.append('#');
        sb.append(number);
        if (subIndex != 0) {
            sb.append(':');
            sb.append(subIndex);
        }
        sb.append(" -> ");
        sb.append(total);
        if (file != null) {
            sb.append(", ");
            sb.append("file: ");
            sb.append(file);
        }
        int byteSize = this.byteSize;
        if (byteSize != 0) {
            sb.append(" (");
            sb.append(byteSize);
            sb.append('/');
            // For example, byteSize 512 with total 2048 prints "(512/25%)".
            sb.append(Math.round((double) byteSize / total * 100));
            sb.append("%)");
        }
        if (this.name != null) {
            sb.append(", ");
            sb.append("name: ");
            sb.append(DebugFormatKt.debugString$default(this.name, 0, false, 3));
        }
        if (pageOffset >= 0) {
            sb.append(", ");
            sb.append("page: ");
            sb.append(getPageNumber());
            sb.append('/');
            // Prints the page and the offset within it: pageOffset 5000 gives page 3 and 904.
            sb.append(pageOffset % CACHED_PAGE_SIZE);
        }
        ArrayList<DocumentNode> children = this.children;
        if (children != null) {
            sb.append(", ");
            sb.append("children: ");
            sb.append(children.size());
        }
        if (!isContent()) {
            sb.append(", ");
            sb.append("type: ");
            byte type = this.type;
            // A type other than 1, 2 or 3 appends the text "null".
            sb.append(type != 1 ? type != 2 ? type != 3 ? null : "gif" : "png" : "jpeg");
        }
        if (invisible) {
            sb.append(", ");
            sb.append("invisible");
        }
        if (synthetic) {
            sb.append(", ");
            sb.append("synthetic");
        }
        if (synthTitle) {
            sb.append(", ");
            sb.append("synthTitle");
        }
        sb.append(']');
        String title = this.title;
        if (title != null) {
            sb.append(DebugFormatKt.debugString$default(title, 0, true, 1));
        }
        return sb.toString();
    }

    public final boolean hasChildren() {
        return children != null;
    }

    /**
     * Empty lines are ignored; the first line becomes the title, and later lines are added after a
     * newline only when CommonUtils.hasIntersectionWith reports no overlap with the current title.
     */
    public final void appendTitleLine(String titleLine) {
        if (titleLine.length() == 0) return;
        String title = this.title;
        if (title == null || (title.length() == 0)) {
            setTitle(titleLine);
        } else if (!CommonUtils.hasIntersectionWith(titleLine, title, true)) {
            setTitle(title + '\n' + titleLine);
        }
    }

    /**
     * The list is created lazily with capacity 2; the child's parent field is not set here, only
     * its level and its descendants' levels.
     */
    public final void  addChild(DocumentNode child) {
        ArrayList<DocumentNode> children = this.children;
        if (children == null) this.children = children = new ArrayList<>(2);
        children.add(child);
        child.setLevel(CommonUtils.toShortSafe(level + 1));
    }

    /** 1-based page number derived from the page offset */
    public final int getPageNumber() {
        // Offsets 0 to 2047 give page 1, and 2048 gives page 2.
        return pageOffset / CACHED_PAGE_SIZE + 1;
    }


    /**
     * Gives a visible leaf node its offset in the index and advances the index content length by its size.
     */
    public final void assignPage(BookInfo index) {
        ArrayList<DocumentNode> children = this.children;
        // Only visible nodes with no children, or an empty list, take space, so calling this over
        // the nodes in order packs their offsets one after another. For example, contentLength
        // 4000 and byteSize 300 give offset 4000 and a new length of 4300.
        if ((children == null || children.isEmpty()) && !invisible) {
            int pageOffset = index.contentLength;
            this.pageOffset = pageOffset;
            index.contentLength = pageOffset + byteSize;
        }
    }
}
