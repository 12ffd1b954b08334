/*
 * Keeps one wrapper per preferences name around Android SharedPreferences, created on the first
 * request for that name and reused afterwards, with a default named "appodeal".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesCache {
    /**
     * Keyed by the name passed to getInstance; the shown code never removes entries, so each
     * wrapper lives as long as the class.
     */
    public static Map<String, PreferencesCache> instances = new HashMap<>(5);
    public SharedPreferences preferences;

    public PreferencesCache(Context context, String suffix) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        preferences = context.getSharedPreferences(suffix, 0);
    }

    public static synchronized PreferencesCache getInstance(Context context, String suffix) {
        PreferencesCache preferencesCache = instances.get(suffix);
        if (preferencesCache == null) {
            synchronized (PreferencesCache.class) {
                preferencesCache = instances.get(suffix);
                if (preferencesCache == null) {
                    preferencesCache = new PreferencesCache(context, suffix);
                    instances.put(suffix, preferencesCache);
                }
            }
        }
        return preferencesCache;
    }

    public static PreferencesCache getDefault(Context context) {
        return getInstance(context, "appodeal");
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
