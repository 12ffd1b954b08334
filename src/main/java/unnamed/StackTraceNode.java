/*
 * A chain of source locations where each node links to its caller.
 */
package unnamed;

public interface StackTraceNode {

    StackTraceNode getCaller();
    StackTraceElement getLocation();
}
