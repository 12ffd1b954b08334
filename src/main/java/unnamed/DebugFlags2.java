/*
 * Three boolean queries about a flag: enabled, overridden, and default.
 */
package unnamed;

public interface DebugFlags2 {
    boolean isEnabled();

    boolean isOverridden();

    boolean isDefault();
}
