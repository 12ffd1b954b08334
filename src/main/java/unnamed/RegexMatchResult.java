package unnamed;

/**
 * Where a query token matched in a word: group 1 is the whole match, group 2 the part that
 * matched the token's own letters.
 */
public final class RegexMatchResult {
    public final char[] chars;
    private final int start;
    private final int end;
    private final int subStart;
    private final int subEnd;

    public RegexMatchResult(char[] chars, int start, int end, int subStart, int subEnd) {
        this.chars = chars;
        this.start = start;
        this.end = end;
        this.subStart = subStart;
        this.subEnd = subEnd;
    }

    public int start(int group) {
        return group == 2 ? subStart : start;
    }

    public int end(int group) {
        return group == 2 ? subEnd : end;
    }
}
