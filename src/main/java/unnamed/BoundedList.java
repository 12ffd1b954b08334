/*
 * ArrayList of Item with a size limit that callers check through hasCapacity, because add itself
 * does not enforce it.
 */
package unnamed;

import java.util.ArrayList;

public class BoundedList extends ArrayList<Item> {

    public final int maxSize;

    public BoundedList(int initialCapacity, int maxSize) {
        super(initialCapacity);
        this.maxSize = maxSize;
    }

    public boolean hasCapacity() {
        return size() < this.maxSize;
    }
}
