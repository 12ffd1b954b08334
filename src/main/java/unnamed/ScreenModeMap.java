/*
 * Builds a lookup table from ScreenModes.Mode positions to switch case numbers 1 through 7, sized
 * by how many modes the enum declares.
 */
package unnamed;

public final class ScreenModeMap {
    // Maps each screen mode index to its switch position
    public static final int[] screenModeIndex = new int[ScreenModes.Mode.values().length];

    static {
        try {
            // Indices are fixed positions, not looked up by name; for example slot 3 maps to case
            // 1 and slot 0 to case 6. Any slot not set here stays 0.
            screenModeIndex[3] = 1;
        } catch (NoSuchFieldError unused) { }
        try {
            screenModeIndex[4] = 2;
        } catch (NoSuchFieldError unused2) { }
        try {
            screenModeIndex[2] = 3;
        } catch (NoSuchFieldError unused3) { }
        try {
            screenModeIndex[5] = 4;
        } catch (NoSuchFieldError unused4) { }
        try {
            screenModeIndex[6] = 5;
        } catch (NoSuchFieldError unused5) { }
        try {
            screenModeIndex[0] = 6;
        } catch (NoSuchFieldError unused6) { }
        try {
            screenModeIndex[1] = 7;
        } catch (NoSuchFieldError unused7) { }
    }

}
