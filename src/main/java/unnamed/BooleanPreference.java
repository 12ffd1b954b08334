/*
 * Exposes one boolean shared preference as live data, with the given default used while the key is
 * unset.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanPreference extends SharedPreferenceLiveData {
    public BooleanPreference(PrefsStore prefsWrapper, String key, boolean defaultValue) {
        super(prefsWrapper, key, Boolean.valueOf(defaultValue));
        Intrinsics.checkNotNullParameter(prefsWrapper, "prefsWrapper");
        Intrinsics.checkNotNullParameter(key, "key");
    }

    @Override
    public Object readValue(String key, Object defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The default arrives boxed and is unboxed for SharedPreferences.getBoolean.
        return Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defValue).booleanValue()));
    }
}
