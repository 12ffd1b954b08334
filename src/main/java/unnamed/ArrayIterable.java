/*
 * Wraps an object array as an Iterable so it can be used in for-each loops; each iterator call
 * builds a fresh iterator over the same array.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

public final class ArrayIterable implements Iterable<Object> {
    public final Object[] array;

    /**
     * Creates an instance based on the given [array].
     */
    public ArrayIterable(Object[] array) {
        this.array = array;
    }

    @Override
    public Iterator iterator() {
        Object[] array = this.array;
        // Throws at once if the field holds null, rather than failing later inside the iterator.
        Intrinsics.checkNotNullParameter(array, "array");
        return ArrayIteratorKt.iterator(array);
    }
}
