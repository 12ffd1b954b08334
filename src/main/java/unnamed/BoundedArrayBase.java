package unnamed;

import java.util.Arrays;

public abstract class BoundedArrayBase implements ElementSource {

    /**
     * Assumes every subclass is a GrowableArray and prints only the first size elements.
     */
    @Override
    public String toString() {
        GrowableArray list = (GrowableArray) this;
        return Arrays.toString(Arrays.copyOf(list.elements, list.size));
    }
}
