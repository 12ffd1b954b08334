/*
 * Callbacks that receive the index of each added or removed value.
 */
package unnamed;

public interface ValueListener {

    void onValueAdded(int index);

    void onValueRemoved(int index);
}
