/*
 * Mutable width and height pair; ZERO is one shared (0, 0) instance.
 */
package unnamed;

/**
 * Dimension information.
 */
public final class BoxMetrics {

    /**
     * Size (0, 0).
     */
    public static final BoxMetrics ZERO = new BoxMetrics(0, 0);
    /** Dimension width. */
    public int width;

    /** Dimension height. */
    public int height;

    public BoxMetrics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // For example, new BoxMetrics(3, 4) prints "BoxMetrics(3; 4)".
        return new StringBuilder().append("BoxMetrics(").append(width).append("; ").append(height).append(")").toString();
    }
}
