/*
 * Exposes an integer id.
 */
package unnamed;

public interface Identifiable {
    int getId();
}
