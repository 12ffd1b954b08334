/*
 * Declares a single query that reports whether some boolean setting is enabled.
 */
package unnamed;

public interface BooleanFlag3 {
    boolean isEnabled();
}
