package unnamed;

/** A token that the speed reader shows as a rich item (an icon in place of a word). */
public abstract class RichItemToken extends Token {
    public RichItemToken(int startOffset, int start) {
        super(startOffset, start);
    }
}
