/*
 * Exposes a float preference under a given key with a float default, boxed as a Float for the
 * SharedPreferenceLiveData base.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FloatPreference extends SharedPreferenceLiveData {
    public FloatPreference(PrefsStore prefsWrapper, String key, float defaultValue) {
        super(prefsWrapper, key, Float.valueOf(defaultValue));
        Intrinsics.checkNotNullParameter(prefsWrapper, "prefsWrapper");
        Intrinsics.checkNotNullParameter(key, "key");
    }

    @Override
    public Object readValue(String key, Object defValue) {
        // defValue must be a Number, since it is unboxed before the key check; the float from
        // prefs.getFloat is returned boxed.
        float floatValue = ((Number) defValue).floatValue();
        Intrinsics.checkNotNullParameter(key, "key");
        return Float.valueOf(prefs.getFloat(key, floatValue));
    }
}
