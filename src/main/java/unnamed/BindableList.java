/*
 * Random-access list that also exposes withCapacity, isFrozen and trimToSize.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface BindableList<E> extends List<E>, RandomAccess {
    BindableList<E> withCapacity(int i);

    boolean isFrozen();

    void trimToSize();
}
