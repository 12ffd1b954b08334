package unnamed;

public final class FloatPreference extends SharedPreferenceLiveData {
    public FloatPreference(PrefsStore prefsWrapper, String key, float defaultValue) {
        super(prefsWrapper, key, Float.valueOf(defaultValue));
        e24.c(prefsWrapper, "prefsWrapper");
        e24.c(key, "key");
    }

    @Override
    public Object readValue(String key, Object defValue) {
        // defValue arrives as the boxed float from the constructor and is unboxed here.
        float floatValue = ((Number) defValue).floatValue();
        e24.c(key, "key");
        return Float.valueOf(prefs.getFloat(key, floatValue));
    }
}
