/*
 * Lookup table from a LiteMessage.Operation ordinal to a case number from 1 to 7, sized by all();
 * ordinals that are not listed stay 0. For example, ordinal 3 maps to 1 and ordinal 0 maps to 6.
 * Each assignment has its own catch for NoSuchFieldError, so such an error skips only that entry.
 */
package unnamed;

public final class EnumOrdinalMap3 {
    public static final int[] ORDINAL_MAP = new int[LiteMessage.Operation.all().length];

    static {
        try {
            ORDINAL_MAP[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ORDINAL_MAP[4] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ORDINAL_MAP[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ORDINAL_MAP[5] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            ORDINAL_MAP[6] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            ORDINAL_MAP[0] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            ORDINAL_MAP[1] = 7;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
