package unnamed;

/**
 * One unit of a section's text: a word or an image. startOffset is its position in the section's
 * source (relative to the section's node number), start its char offset in the section text.
 */
public abstract class Token {
    public final int startOffset;
    public int start;
    // a line break follows the token
    public boolean flag;
    // the block holding the token is closed
    public boolean isClosed;

    public Token(int startOffset, int start) {
        this.startOffset = startOffset;
        this.start = start;
    }

    public abstract int getTextLength();

    public abstract int getEndOffset();

    public final int getEnd() {
        return start + getTextLength();
    }

    /** True where the token ends a line or a block. */
    public boolean isBoundary() {
        return flag || isClosed;
    }

    public boolean isSentenceEnd() {
        return isBoundary();
    }
}
