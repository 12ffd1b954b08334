package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Speed reader limits and the values of the "SR_volumeButtonsMode" preference.
 */
public final class ReaderDefaults {
    /** Volume keys keep their usual job. */
    public static final Lazy<String> volumeModeOff = LazyKt.lazyOf("off");
    /** Volume keys change the pace by 25 wpm. */
    public static final Lazy<String> volumeModeWpm = LazyKt.lazyOf("wpm");

    private ReaderDefaults() {
    }

    /** Volume up steps to the next sentence, down back to the sentence start; the default. */
    public static String getVolumeModeNavigation() {
        return "navigation";
    }

    /** The reading mode the menu's normal-reading button (icThemeButton) switches to. */
    public static String getThemeScreen() {
        return ReadingModesKt.normalzed;
    }

    /** The reading mode the menu's read-aloud button (icToPrimaryMode) switches to. */
    public static String getSettingsScreen() {
        return ReadingModesKt.ttsReader;
    }

    /** The top of the wpm panel, which runs from 50 in steps of 25. */
    public static int getMaxWpm() {
        return 1000;
    }

    /** The system's short animation time, used by the panels. */
    public static long getAnimationDuration() {
        return AppContext.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }
}
