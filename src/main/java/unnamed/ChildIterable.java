package unnamed;

/**
 * An Iterable of ChildNode that adds no members of its own.
 */
public interface ChildIterable extends Iterable<ChildNode> {
}
