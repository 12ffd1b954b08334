package unnamed;

/** The empty token array that sections without tokens share. */
public final class EmptyFragments {
    public static final Token[] EMPTY = new Token[0];

    private EmptyFragments() {
    }
}
