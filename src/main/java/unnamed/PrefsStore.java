/*
 * Wraps SharedPreferences with typed reads that log failures and return the default, and writes
 * applied through one shared editor. The constructor reads the stored "version", overwrites it
 * with defaultVersion, and calls onMigrate when the old value was positive and different. Since
 * onMigrate runs from this base constructor, a subclass override runs before that subclass's own
 * fields are initialized. booleanPref and floatPref build preference objects that receive this
 * store and their key.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public abstract class PrefsStore {
    public final SharedPreferences prefs;
    /**
     * Also the fallback when no version is stored, so a new store reads back its own version and
     * skips migration.
     */
    public final int defaultVersion;
    /**
     * Created once and reused by every write; each write calls apply, which updates memory at once
     * and saves to disk in the background.
     */
    @SuppressLint("CommitPrefEdits") public final SharedPreferences.Editor editor;

    public PrefsStore(SharedPreferences prefs, int defaultVersion) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.defaultVersion = defaultVersion;
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNull(editor);
        this.editor = editor;
        // Read before setVersion overwrites it: a stored 2 with defaultVersion 3 calls
        // onMigrate(3, 2), while a stored 0 or negative value skips migration.
        int oldVersion = getVersion();
        setVersion(this.defaultVersion);
        if (oldVersion > 0 && oldVersion != this.defaultVersion) {
            Logger.debug(this, "Performing migrations: " + this.defaultVersion + " <- " + oldVersion);
            onMigrate(this.defaultVersion, oldVersion);
        }
    }

    public void setVersion(int version) {
        putInt("version", version);
    }

    public int getVersion() {
        return getInt("version", this.defaultVersion);
    }

    /**
     * Hook for subclasses, called from the constructor; it does nothing by default.
     */
    public void onMigrate(int newVersion, int oldVersion) {
    }

    public final BooleanPreference booleanPref(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new BooleanPreference(this, key, defaultValue);
    }

    public final FloatPreference floatPref(String key, float defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return new FloatPreference(this, key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type; here, as in the
     * other getters, that failure is logged and the default is returned.
     */
    public final boolean getBoolean(String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            return this.prefs.getBoolean(key, defValue);
        } catch (Throwable th) {
            Logger.error((Object) this, th);
            return defValue;
        }
    }

    /**
     * Kotlin default-argument bridge: when mask bit 2 is set the caller left out defValue and 0 is
     * used; a non-null handler marks an unsupported super call.
     */
    public static int getInt$default(PrefsStore store, String key, int defValue, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getInt");
        }
        return store.getInt(key, (mask & 2) != 0 ? 0 : defValue);
    }

    public final int getInt(String key, int defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            return this.prefs.getInt(key, defValue);
        } catch (Throwable th) {
            Logger.error((Object) this, th);
            return defValue;
        }
    }

    public final float getFloat(String key, float defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            return this.prefs.getFloat(key, defValue);
        } catch (Throwable th) {
            Logger.error((Object) this, th);
            return defValue;
        }
    }

    /**
     * Same bridge for getString: mask bit 2 substitutes the empty string for defValue.
     */
    public static String getString$default(PrefsStore store, String key, String defValue, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
        }
        return store.getString(key, (mask & 2) != 0 ? "" : defValue);
    }

    public final String getString(String key, String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        try {
            String string = this.prefs.getString(key, defValue);
            Intrinsics.checkNotNull(string);
            Intrinsics.checkNotNullExpressionValue(string, "prefs.getString(key, defValue)!!");
            return string;
        } catch (Throwable th) {
            Logger.error((Object) this, th);
            return defValue;
        }
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.editor.putBoolean(key, value).apply();
    }

    public final void putInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.editor.putInt(key, value).apply();
    }

    public final void putFloat(String key, float value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.editor.putFloat(key, value).apply();
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.editor.putString(key, value).apply();
    }

    /**
     * Picks the writer by runtime type; Long goes straight to the editor, and other types such as
     * Double are ignored without error.
     */
    public final void put(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        if (value instanceof Boolean) {
            putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            long longValue = ((Number) value).longValue();
            Intrinsics.checkNotNullParameter(key, "key");
            this.editor.putLong(key, longValue).apply();
        } else if (value instanceof Float) {
            putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof String) {
            putString(key, (String) value);
        }
    }

    /**
     * The returned map also contains the "version" entry written by the constructor.
     */
    public final Map<String, ?> getAll() {
        Map<String, ?> all = this.prefs.getAll();
        Intrinsics.checkNotNullExpressionValue(all, "prefs.all");
        return all;
    }

    /**
     * All removals go out in one apply; an empty array still calls apply.
     */
    public final void remove(String... keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        for (String str : keys) {
            this.editor.remove(str);
        }
        this.editor.apply();
    }

}
