/*
 * Predicate over int indices that reports whether a given index is accepted.
 */
package unnamed;

public interface IndexFilter {
    boolean accepts(int i);
}
