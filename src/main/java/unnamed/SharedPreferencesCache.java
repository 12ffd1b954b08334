/*
 * Caches SharedPreferences contents per file name. getInstance hands out one instance per name.
 * Each instance reads the whole file once through getAll and serves lookups from that snapshot
 * until invalidate clears it. invalidate also increments a shared invalidation counter and
 * notifies the registered listeners. clearAll unregisters every change listener and forgets all
 * instances, so later getInstance calls build fresh ones.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SharedPreferencesCache implements KeyValueLookup {

    /**
     * Keyed by the full name, including any direct_boot: prefix, and guarded by the class lock.
     */
    public static final Map<String, SharedPreferencesCache> instances = new ArrayMap<>();
    public final SharedPreferences prefs;
    public final SharedPreferences.OnSharedPreferenceChangeListener changeListener = new PrefsChangeListener(this);
    public final Object lock = new Object();
    public final List<PrefsListener> listeners = new ArrayList<>();
    /**
     * Null until the first lookup and again after invalidate; volatile so the unlocked read in
     * lookup sees a fully loaded map.
     */
    public volatile Map<String, ?> cachedValues;

    public SharedPreferencesCache(SharedPreferences prefs) {
        this.prefs = prefs;
        prefs.registerOnSharedPreferenceChangeListener(changeListener);
    }

    /**
     * Returns null instead of opening the file when direct boot is available, the name lacks the
     * direct_boot: prefix and the user is not yet unlocked.
     */
    public static SharedPreferencesCache getInstance(Context context, String name) {
        // Only "direct_boot:" files are opened while the user is not yet unlocked.
        boolean state = DirectBootUtils.isDirectBootAvailable()
                && !name.startsWith("direct_boot:")
                && DirectBootUtils.isDirectBootAvailable()
                && !DirectBootUtils.isUserUnlocked(context);
        if (state) {
            return null;
        }

        synchronized (SharedPreferencesCache.class) {
            SharedPreferencesCache cache = instances.get(name);
            if (cache == null) {
                SharedPreferences prefs;
                // Opening the file may read from disk, so disk reads are allowed only for this
                // step, and the previous policy is restored even if opening fails.
                StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                try {
                    if (name.startsWith("direct_boot:")) {
                        prefs = (DirectBootUtils.isDirectBootAvailable() ? context.createDeviceProtectedStorageContext() : context)
                                .getSharedPreferences(name.substring(12), 0);
                    } else {
                        prefs = context.getSharedPreferences(name, 0);
                    }

                } finally {
                    StrictMode.setThreadPolicy(oldPolicy);
                }
                cache = new SharedPreferencesCache(prefs);
                instances.put(name, cache);
            }

            return cache;
        }
    }

    /**
     * Synchronized on the class, the same lock that getInstance takes, so no instance is added
     * while the map is being cleared.
     */
    public static synchronized void clearAll() {
        for (SharedPreferencesCache cache : instances.values()) {
            cache.prefs.unregisterOnSharedPreferenceChangeListener(cache.changeListener);
        }
        instances.clear();
    }

    @Override
    public final Object lookup(String key) {
        Map<String, ?> values = cachedValues;
        if (values == null) {
            // Double-checked: only one thread calls getAll, and the snapshot is read again under
            // the lock before loading.
            synchronized (lock) {
                values = cachedValues;
                if (values == null) {
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        values = cachedValues = prefs.getAll();
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                }
            }
        }
        // A key missing from the snapshot yields null.
        return values == null? null : values.get(key);
    }

    public final void invalidate() {
        synchronized (lock) {
            cachedValues = null;
            // The shared counter is incremented under the same lock that clears the snapshot.
            BooleanFlag2.invalidationCount.incrementAndGet();
        }
        synchronized (this) {
            // Listeners are called after the snapshot has been cleared, so a lookup made from
            // onChange reloads the file.
            for (PrefsListener listener : listeners) {
                listener.onChange();
            }
        }
    }
}
