/*
 * A lookup table from methodToInvoke ordinals to case numbers 1 to 7, filled once when the class
 * loads; any ordinal not assigned below stays 0.
 */
package unnamed;

public final class MethodToInvokeSwitchMap {
    /**
     * The length comes from values().length, so every ordinal of the enum is a valid index.
     */
    public static final int[] SWITCH_MAP = new int[GeneratedMessageLite.methodToInvoke.values().length];

    static {
        // Maps enum ordinals to switch case numbers.
        try {
            // Each assignment sits in its own try, so a NoSuchFieldError in one leaves the others
            // in place; for example, ordinal 3 maps to case 1 and ordinal 0 to case 6.
            SWITCH_MAP[3] = 1;
        } catch (NoSuchFieldError ignored) { }

        try {
            SWITCH_MAP[4] = 2;
        } catch (NoSuchFieldError ignored) { }

        try {
            SWITCH_MAP[2] = 3;
        } catch (NoSuchFieldError ignored) { }

        try {
            SWITCH_MAP[5] = 4;
        } catch (NoSuchFieldError ignored) { }

        try {
            SWITCH_MAP[6] = 5;
        } catch (NoSuchFieldError ignored) { }

        try {
            SWITCH_MAP[0] = 6;
        } catch (NoSuchFieldError ignored) { }

        try {
            SWITCH_MAP[1] = 7;
        } catch (NoSuchFieldError ignored) { }
    }
}
