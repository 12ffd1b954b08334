package unnamed;

/**
 * A mutable int shared with a repeating task.
 */
public final class IntCounter {
    public int value;
}
