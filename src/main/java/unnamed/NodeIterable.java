/*
 * An Iterable of CursorValuePair elements that adds no members.
 */
package unnamed;

public interface NodeIterable extends Iterable<CursorValuePair> {
}
