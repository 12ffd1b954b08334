/*
 * Builds, in the static initializer, a table sized to the length of zr1.e.a() that sends indexes 0
 * to 6 to switch cases 6, 7, 3, 1, 2, 4 and 5. Any other slot stays 0. Each store sits in its own
 * try, so one NoSuchFieldError does not stop the rest.
 */
package unnamed;

public final class EnumOrdinalMap {
    static {
        int[] iArr = new int[zr1.e.a().length];
        ordinalMap = iArr;
        try {
            iArr[3] = 1;
        } catch (NoSuchFieldError ignored7) {
        }
        try {
            iArr[4] = 2;
        } catch (NoSuchFieldError ignored6) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError ignored5) {
        }
        try {
            iArr[5] = 4;
        } catch (NoSuchFieldError ignored4) {
        }
        try {
            iArr[6] = 5;
        } catch (NoSuchFieldError ignored3) {
        }
        try {
            iArr[0] = 6;
        } catch (NoSuchFieldError ignored2) {
        }
        try {
            iArr[1] = 7;
        } catch (NoSuchFieldError ignored1) {
        }
    }

    /**
     * Read as ordinalMap[index]. For example, index 3 gives case 1 and index 0 gives case 6.
     */
    public static final int[] ordinalMap;
}
