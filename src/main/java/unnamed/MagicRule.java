package unnamed;

/**
 * A magic-bytes rule: matches the head of the data and names the type it found.
 */
public abstract class MagicRule implements Comparable<MagicRule> {

    /** The type matched, or null. */
    public abstract TagNode match(BufferedByteSource data);

    /** The furthest offset the rule reads. */
    public int getEndOffset() {
        return 0;
    }

    public int length() {
        return getEndOffset();
    }

    public int getWeight() {
        return length();
    }

    @Override
    public int compareTo(MagicRule other) {
        return Integer.compare(length(), other.length());
    }
}
