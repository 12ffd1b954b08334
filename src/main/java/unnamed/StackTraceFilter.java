/*
 * Single-method contract that maps a stack trace array to a filtered one.
 */
package unnamed;

public interface StackTraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
