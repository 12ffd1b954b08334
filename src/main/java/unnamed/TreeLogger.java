/*
 * A marker interface that extends Logger4 and adds no members of its own.
 */
package unnamed;

public interface TreeLogger extends Logger4 {

}
