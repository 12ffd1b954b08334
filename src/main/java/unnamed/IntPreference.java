/*
 * Integer-valued preference whose readValue reads the stored int for a key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IntPreference extends SharedPreferenceLiveData {
    public IntPreference(PrefsStore prefsStore, String key, int defaultValue) {
        super(prefsStore, key, defaultValue);
    }

    @Override
    public Object readValue(String key, Object defaultValue) {
        // The default must be a Number; it is unboxed and returned when the key is absent.
        int intValue = ((Number) defaultValue).intValue();
        Intrinsics.checkNotNullParameter(key, "key");
        return Integer.valueOf(prefs.getInt(key, intValue));
    }
}
