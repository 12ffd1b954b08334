/*
 * Container for Callback, an empty marker interface.
 */
package unnamed;

public interface Callbacks {
    interface Callback {}
}
