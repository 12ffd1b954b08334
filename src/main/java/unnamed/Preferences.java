package unnamed;

import android.os.Environment;

/**
 * Settings kept in the app's default preferences (the ReaderPreferences2 store), as the older file
 * browser reads and writes them, and the "follow the system" language value.
 */
public final class Preferences {
    public static String getSystemLanguageValue() {
        return ContextHolder.getSystemLanguage();
    }

    /** The folder the file browser opens in: the one set as default, else the external storage root. */
    public String getDefaultLocation() {
        String location = AppRegistry.getImageConfig().getString("defaultFileBrowserLocation", "");
        return location.isEmpty() ? Environment.getExternalStorageDirectory().getAbsolutePath() : location;
    }

    public void setString(String key, String value) {
        AppRegistry.getImageConfig().putString(key, value);
    }
}
