/*
 * Holds a table from LiteMessage.Operation ordinals to small case numbers, sized to the number of
 * Operation values and filled once when the class is initialized.
 */
package unnamed;

// Switch map from LiteMessage.Operation ordinals to case labels.
public final class OrdinalMapping {
    public static final int[] ordinalMap = new int[LiteMessage.Operation.allValues().length];

    static {
        try {
            // For example, an operation with ordinal 3 reads 1 and takes case 1, while any ordinal
            // not assigned here reads 0.
            ordinalMap[3] = 1;
        } catch (java.lang.NoSuchFieldError ignored) { }

        try {
            ordinalMap[4] = 2;
        } catch (java.lang.NoSuchFieldError ignored) { }

        try {
            ordinalMap[2] = 3;
        } catch (java.lang.NoSuchFieldError ignored) { }

        try {
            ordinalMap[5] = 4;
        } catch (java.lang.NoSuchFieldError ignored) { }

        try {
            ordinalMap[6] = 5;
        } catch (java.lang.NoSuchFieldError ignored) { }

        try {
            ordinalMap[0] = 6;
        } catch (java.lang.NoSuchFieldError ignored) { }

        try {
            ordinalMap[1] = 7;
        } catch (java.lang.NoSuchFieldError ignored) { }
    }
}
