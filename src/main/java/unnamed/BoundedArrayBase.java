package unnamed;

import java.util.Arrays;

public abstract class BoundedArrayBase implements Source {

    /**
     * Assumes every subclass is a LongArrayList and prints only the first size elements.
     */
    @Override
    public String toString() {
        LongArrayList list = (LongArrayList) this;
        return Arrays.toString(Arrays.copyOf(list.elements, list.size));
    }
}
