/*
 * Keeps one process-wide SharedPreferences change listener in a static field, next to an empty
 * marker interface.
 */
package unnamed;

import android.content.SharedPreferences;

public class PreferenceListenerHolder {
    public interface Listener {
    }

    public static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
}
