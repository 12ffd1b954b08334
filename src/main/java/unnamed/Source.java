/*
 * Marker interface: a NodeIterable that adds no members of its own.
 */
package unnamed;

public interface Source extends NodeIterable {
}
