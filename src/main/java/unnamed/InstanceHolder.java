/*
 * Keeps one SharedInstance, built with null, in a mutable volatile static field.
 */
package unnamed;

public final class InstanceHolder {

    public static volatile SharedInstance instance = new SharedInstance(null);
}
