/*
 * Declares no members of its own and only extends Logger4.
 */
package unnamed;

public interface BaseCallback extends Logger4 {
}
