/*
 * Exposes reader settings kept in the app's default shared preferences as typed preference handles
 * and getters, under schema version 11. getVersion, setVersion and onMigrate let PrefsStore bring
 * settings written by older versions up to date: legacy keys are copied under SR_ names and
 * removed, and the vertical position is inverted. Per-theme colours are found by building a
 * resource name from a prefix and the theme, and several defaults come from app resources through
 * the held context.
 */
package unnamed;

import briretro.reedy.R;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderPreferences2 extends PrefsStore {
    public final Context context;
    public BooleanPreference hyphenationPref = booleanPref("SR_hyphenation", true);
    public BooleanPreference letterAlignmentPref = booleanPref("SR_letterAlignment", false);
    public BooleanPreference progressBarPref = booleanPref("SR_progressBar", true);
    public BooleanPreference sequelPref = booleanPref("SR_sequel", true);
    public BooleanPreference statusBarPref;
    public BooleanPreference timeLeftPref = booleanPref("SR_timeLeft", true);
    public FloatPreference speechRatePref = floatPref("TR_rate", 1.0f);
    public FloatPreference speechPitchPref = floatPref("TR_pitch", 1.0f);
    public FloatPreference textScalePref = floatPref("SR_textScale", 0.5322f);
    public IntPreference speedPref = new IntPreference(this, "SR_wpm", 300);
    public FloatPreference wordAlignmentPref = floatPref("SR_wordAlignment", 0.35f);
    public FloatPreference vPositionPref = floatPref("SR_vPosition", 0.3f);
    public IntPreference screenOrientationPref = new IntPreference(this, "screenOrientation", -1);
    public BooleanPreference focusLetterPref = booleanPref("SR_focusLetter", true);
    public BooleanPreference focusLinesPref = booleanPref("SR_focusLines", true);

    public ReaderPreferences2(Context context) {
        // 11 is the current schema version, and getVersion also reports 11 for an empty store.
        super(PreferenceManager.getDefaultSharedPreferences(context), 11);
        this.context = context;
        // Assigned here rather than with the other fields because its default is a boolean
        // resource read through the context.
        this.statusBarPref = booleanPref("statusBar", LocaleUtils.getBoolean2(context, R.bool.prefdef_statusbar));
    }

    public void upgradeLetterAlignment(int version, int fromVersion) {
        // Turns letter alignment on for any prior version up to 27; the version argument is not
        // read.
        if (fromVersion <= 27) {
            putBoolean("SR_letterAlignment", true);
        }
    }

    @Override // unnamed.PrefsStore
    public void onMigrate(int version, int fromVersion) {
        if (fromVersion <= 9) {
            // The old speed was stored as a string. A non-numeric old value makes parseInt throw
            // NumberFormatException.
            putInt("SR_wpm", Integer.parseInt(getString("wpm", String.valueOf(300))));
            String string = getString("textSize", "");
            // The hash checks followed by equals act as a string switch: 115 is the hash of "s"
            // (scale 0.4) and 3828 the hash of "xl" (scale 1.0). Any other size, including a
            // missing one, writes nothing and leaves the default.
            int hashCode = string.hashCode();
            if (hashCode != 115) {
                if (hashCode == 3828 && string.equals("xl")) {
                    putFloat("SR_textScale", 1.0f);
                }
            } else if (string.equals("s")) {
                putFloat("SR_textScale", 0.4f);
            }
            // The old booleans defaulted to true, so each is copied only when it was turned off;
            // otherwise the new key keeps its own default.
            if (!getBoolean("gradualAccel", true)) {
                putBoolean("SR_gradualAccel", false);
            }
            if (!getBoolean("smartSlowing", true)) {
                putBoolean("SR_smartSlowing", false);
            }
            if (!getBoolean("hyphenation", true)) {
                putBoolean("SR_hyphenation", false);
            }
            if (!getBoolean("emptySentenceEnd", true)) {
                putBoolean("SR_emptySentenceEnd", false);
            }
            if (!getBoolean("progressBar", true)) {
                putBoolean("SR_progressBar", false);
            }
            if (!getBoolean("timeLeft", true)) {
                putBoolean("SR_timeLeft", false);
            }
            String string2 = getString("volumeButtonsMode", "");
            // The old play-pause mode becomes navigation, where a press pauses and a release plays.
            if (Intrinsics.areEqual(string2, "play-pause")) {
                putString("SR_volumeButtonsMode", ReaderDefaults.getVolumeModeNavigation());
            } else if (string2.length() > 0) {
                putString("SR_volumeButtonsMode", string2);
            }
            // The old keys are removed only after their values have been copied.
            remove("wpm", "textSize", "gradualAccel", "smartSlowing", "hyphenation", "emptySentenceEnd", "progressBar", "timeLeft", "volumeButtonsMode");
        }
        if (fromVersion <= 10) {
            // the vertical position is now measured from the other edge
            float vPosition = getFloat("SR_vPosition", -1.0f);
            // The -1 default marks a missing value, which is left alone; a stored 0.3 becomes 0.7.
            if (vPosition >= 0.0f) {
                putFloat("SR_vPosition", 1.0f - vPosition);
            }
        }
    }

    @Override // unnamed.PrefsStore
    public int getVersion() {
        // A stored version of 0 or less counts as not stored.
        int version = PrefsStore.getInt$default(this, "version", 0, 2, null);
        if (version > 0) {
            return version;
        }
        // preferences saved before the version was stored count as version 9
        return prefs.getAll().isEmpty() ? 11 : 9;
    }

    @Override // unnamed.PrefsStore
    public void setVersion(int version) {
        putInt("version", version);
    }

    public final int getBackgroundColor(String theme) {
        // A colour key is a prefix, two underscores and the theme name, so theme "x" reads
        // reader_backgroundColor__x; the other colour getters follow the same pattern.
        return getColor("reader_backgroundColor__" + theme);
    }

    public final int getContextColor(String theme) {
        return getColor("SR_contextColor__" + theme);
    }

    public final int getInterfaceColor(String theme) {
        return getColor("reader_interfaceColor__" + theme);
    }

    public final boolean isLetterAlignment() {
        return getBoolean("SR_letterAlignment", false);
    }

    public final Locale getLocale() {
        String language = getLanguage();
        // A language equal to the system language yields the default locale from LocaleUtils; any
        // other, such as "de" against a system "en", builds new Locale("de").
        return Intrinsics.areEqual(language, ContextHolder.getSystemLanguage()) ^ true ? new Locale(language) : LocaleUtils.getDefaultLocale();
    }

    public final int getRichItemShowTime() {
        return getInt("SR_richItemShowTime", 3);
    }

    public final void setRichItemShowTime(int seconds) {
        putInt("SR_richItemShowTime", seconds);
    }

    public final int getSearchSortBy() {
        return getInt("search_sortBy", 2);
    }

    public final int getTextColor(String theme) {
        return getColor("RR_textColor__" + theme);
    }

    public final int getSpeed() {
        return getInt("SR_wpm", 300);
    }

    public final boolean isSequel() {
        return getBoolean("SR_sequel", true);
    }

    public final boolean isTimeLeft() {
        return getBoolean("SR_timeLeft", true);
    }

    public final float getWordAlignment() {
        return getFloat("SR_wordAlignment", 0.35f);
    }

    public final boolean isStatusBar() {
        // Uses the same key and resource default as statusBarPref, so both give the same answer.
        return getBoolean("statusBar", LocaleUtils.getBoolean2(this.context, R.bool.prefdef_statusbar));
    }

    public final int getColor(String key) {
        // The colour comes from LocaleUtils by name with the context, not from the preference
        // store.
        return LocaleUtils.getColorByName(this.context, key);
    }

    public final boolean isShowAllFiles() {
        return getBoolean("fileBrowserShowAll", LocaleUtils.getBoolean2(this.context, R.bool.prefdef_fileBrowserShowAll));
    }

    public final String getLanguage() {
        String string = this.context.getString(R.string.prefdef_lang);
        // The default language comes from a string resource, so it can differ by resource
        // configuration.
        return getString("lang", string);
    }

    public final String getTheme() {
        String string = this.context.getString(R.string.prefdef_theme);
        return getString("theme", string);
    }

    public final int getWordColor(String theme) {
        return getColor("SR_wordColor__" + theme);
    }
}
