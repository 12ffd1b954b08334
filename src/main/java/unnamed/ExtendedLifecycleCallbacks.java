/*
 * Declares a sub-interface of LifecycleCallbacks that adds no methods.
 */
package unnamed;

public interface ExtendedLifecycleCallbacks extends LifecycleCallbacks {
}
