package unnamed;

/**
 * Thrown when the article scorer finds its node state inconsistent (a node scored twice).
 */
public final class ScoringException extends RuntimeException {
    public ScoringException(String message) {
        super(message);
    }
}
