package unnamed;

import android.content.Context;

/**
 * The application context and the app's fixed values: billing product ids and types, reading
 * modes, the "follow the system" language value and the animation length.
 */
public final class ContextHolder {
    private ContextHolder() {}

    // billing: the monthly subscription and the one-off (yearly) premium purchase, as SystemActivity lists them
    public static final String SKU_MONTHLY = "premium_m.99";
    public static final String SKU_YEARLY = "premium_970.y";
    public static final String subscriptionSku = SKU_MONTHLY;
    public static final String premiumSku = SKU_YEARLY;
    public static final String TYPE_SUBS = "subs";
    public static final String TYPE_INAPP = "inapp";
    public static final String PURCHASE_EVENT = "purchase";

    // reading modes: the keys of ReadingModes, which switchReaderMode accepts
    public static final String MODE_NORMAL = ReadingModesKt.normalzed;
    public static final String MODE_TTS = ReadingModesKt.ttsReader;

    public static Context get() {
        return AppContext.get();
    }

    public static String defaultReadingMode() {
        return MODE_NORMAL;
    }

    /** The mode of the normal reader's menu button with the read-aloud icon and label. */
    public static String getDefaultReadingMode() {
        return MODE_TTS;
    }

    /** The mode of the read-aloud menu button with the normal-reading icon and label. */
    public static String getReadingMode() {
        return MODE_NORMAL;
    }

    /** The mode whose text scale ("TR_textScale") the selection screen shares. */
    public static String getSelectedMode() {
        return MODE_TTS;
    }

    /** The "lang" preference value that means: follow the system language. */
    public static String getSystemLanguage() {
        return "system";
    }

    public static long defaultDuration() {
        return 300L;
    }

    public static long animationDuration() {
        return defaultDuration();
    }
}
