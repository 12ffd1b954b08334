/*
 * Marker interface whose recursive bound makes T the implementing type itself.
 */
package unnamed;

public interface SelfTyped<T extends SelfTyped<T>> {
}
