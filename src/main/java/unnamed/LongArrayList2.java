/*
 * Presents a long array as a random-access List of boxed Long values. Every read goes straight to
 * the array passed to the constructor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.RandomAccess;

public final class LongArrayList2 extends AbstractIntegerList implements RandomAccess {
    public final long[] values;

    public LongArrayList2(long[] values) {
        this.values = values;
    }

    @Override
    public int getSize() {
        return this.values.length;
    }

    @Override
    public final boolean contains(Object obj) {
        // Only Long instances can match, so an Integer with the same numeric value gives false.
        if (!(obj instanceof Long)) {
            return false;
        }
        long longValue = ((Number) obj).longValue();
        long[] values = this.values;
        Intrinsics.checkNotNullParameter(values, "$this$contains");
        return AppUtilsKt.indexOfLong(values, longValue) >= 0;
    }

    @Override
    public Object get(int index) {
        // A new box is made on each call, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return Long.valueOf(this.values[index]);
    }

    @Override
    public final int indexOf(Object obj) {
        // As in contains, a non-Long argument returns -1 and the array is never searched.
        if (!(obj instanceof Long)) {
            return -1;
        }
        return AppUtilsKt.indexOfLong(this.values, ((Number) obj).longValue());
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Long)) {
            return -1;
        }
        long longValue = ((Number) obj).longValue();
        long[] values = this.values;
        Intrinsics.checkNotNullParameter(values, "$this$lastIndexOf");
        // The scan runs from the end, so for {5, 7, 5} and 5 the result is 2, not 0, and it is -1
        // when nothing matches.
        for (int lastIndex = values.length - 1; lastIndex >= 0; lastIndex--) {
            if (longValue == values[lastIndex]) {
                return lastIndex;
            }
        }
        return -1;
    }
}
