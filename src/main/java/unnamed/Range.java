package unnamed;

/**
 * Mutable pair of int bounds, start and end, with no check on their order.
 */
public final class Range {
    public int start;
    public int end;
}
