/*
 * Supplies a value of type V through getValue.
 */
package unnamed;

public interface ValueProvider<V> {
    V getValue();
}
