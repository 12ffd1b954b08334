package unnamed;

/** Which native ad layout version NativeView uses: landscape 1 to 3, portrait 1 or 2. */
public final class NativeLayoutSettings {
    public static int landscapeVersion = 1;
    public static int portraitVersion = 1;

    private NativeLayoutSettings() {}
}
