package unnamed;

/**
 * A mutable slot an out-parameter is written to (the matched term of ContentScorer.isUnlikelyCandidate).
 */
public final class RefHolder<T> {
    public T value;
}
