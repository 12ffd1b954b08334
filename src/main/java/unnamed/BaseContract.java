/*
 * Adds no members to those it inherits from Logger4.
 */
package unnamed;

public interface BaseContract extends Logger4 {
}
