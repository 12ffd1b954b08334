/*
 * Exposes one SharedPreferences key as LiveData, with subclasses deciding how the value is read
 * through readValue. While the LiveData is active, a change listener is registered on the wrapped
 * preferences. A change to the watched key re-reads it and publishes it with setValue, and changes
 * to other keys are ignored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.NotNull;

public abstract class SharedPreferenceLiveData<T> extends LiveData<T> {
    public final PrefsStore prefs;
    public final java.lang.String key;
    public final T defaultValue;

    /**
     * Kept as a field so the very instance registered in onActive is the one removed in
     * onInactive; a new instance would not be found at removal.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences
            .OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, java.lang.String changedKey) {
            // areEqual tolerates a null key, which simply fails to match.
            if (Intrinsics.areEqual((Object) changedKey, (Object) SharedPreferenceLiveData.this.key)) {
                SharedPreferenceLiveData<T> liveData = SharedPreferenceLiveData.this;
                liveData.setValue(liveData.readValue(changedKey, liveData.defaultValue));
            }
        }
    };


    /**
     * Must return the stored value for key, or defaultValue when none is stored; both the first
     * read and each change use it.
     */
    public abstract T readValue(java.lang.String key, T defaultValue);

    @Override
    public void onActive() {
        // The stored value is read and passed to setValue before the listener is registered, so it
        // arrives even if the key never changes. onInactive() removes the same listener.
        setValue(readValue(this.key, this.defaultValue));
        this.prefs.prefs.registerOnSharedPreferenceChangeListener(this.listener);
    }

    @Override
    public void onInactive() {
        this.prefs.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
    }

    public SharedPreferenceLiveData(@NotNull PrefsStore prefsWrapper, @NotNull java.lang.String key, T defaultValue) {
        super();
        // Both the wrapper and key are required, while defaultValue may be null.
        Intrinsics.checkParameterIsNotNull(prefsWrapper, "prefsWrapper");
        Intrinsics.checkParameterIsNotNull(key, "key");

        this.prefs = prefsWrapper;
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
