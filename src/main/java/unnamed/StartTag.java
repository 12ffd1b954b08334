package unnamed;

/**
 * An open element on an ElementStack, linked to the element that encloses it. offset is where it
 * starts; isBlock marks an element that is not inline (it breaks the text), balanced one that
 * closes by itself.
 */
public final class StartTag {
    public final int offset;
    public final StartTag parent;
    public final boolean discardable;
    public final boolean isBlock;
    public final boolean balanced;
    public final String name;
    public final String localName;
    public final Object data;

    public StartTag(int offset, StartTag parent, boolean discardable, boolean isBlock, boolean balanced, String name,
                    String localName, Object data) {
        this.offset = offset;
        this.parent = parent;
        this.discardable = discardable;
        this.isBlock = isBlock;
        this.balanced = balanced;
        this.name = name;
        this.localName = localName;
        this.data = data;
    }

    @Override
    public String toString() {
        return "<" + name + ">@" + offset;
    }
}
