/*
 * Holds ad configuration defaults as static constants: a fixed default AdFormat, plus two float
 * and two long values taken from config flags.
 */
package unnamed;

@KeepAnnotation
public final class AdConfigDefaults {
    public static final float defaultFloatOne;
    public static final long defaultLongOne;
    public static final float defaultFloatTwo;
    public static final long defaultLongTwo;
    public final static AdFormat defaultMode;

    static {
        defaultMode = AdFormat.DEFAULT;
        // Each flag is read once from the ConfigManager singleton during class initialization, and
        // the final fields keep those values from then on.
        defaultFloatOne = ConfigManager.getInstance().get(SignalConfig.defaultFloatOneFlag).floatValue();
        defaultLongOne = ConfigManager.getInstance().get(SignalConfig.defaultLongOneFlag).longValue();
        defaultFloatTwo = ConfigManager.getInstance().get(SignalConfig.defaultFloatTwoFlag).floatValue();
        defaultLongTwo = ConfigManager.getInstance().get(SignalConfig.defaultLongTwoFlag).longValue();
    }
}
