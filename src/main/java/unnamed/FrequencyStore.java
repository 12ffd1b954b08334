/*
 * Persists per-key frequency data and click timestamps in two named preference stores obtained
 * through PreferencesCache. Each instance is bound to one key and reads or writes that key's JSON
 * string in the frequency store and its click time in the click store. The static methods act on
 * all keys at once: one exports every parsable frequency object, the other prunes stale clicks.
 * Failures are logged rather than thrown, and writes use apply, so they complete asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.appodeal.ads.utils.Log;

import java.util.Map;

import org.json.JSONObject;

public class FrequencyStore implements FrequencyStorage {

    private static final String STORE = "freq";
    private static final String CLICKS = "freq_clicks";
    /**
     * Three days in milliseconds, 259,200,000 ms.
     */
    private static final long STALE_CLEAN_THRESHOLD = 3 * 24 * 60 * 60 * 1000L; // 3 days
    public final String key;

    public FrequencyStore(String id) {
        key = id;
    }

    /**
     * An entry whose value is not a string holding a JSON object is logged and left out, so the
     * result maps each parsable key to its object.
     */
    public static JSONObject getAllFrequencies(Context context) {
        SharedPreferences cache = PreferencesCache.getInstance(context, STORE).cacheStore;
        JSONObject object = new JSONObject();
        for (Map.Entry<String, ?> entry : cache.getAll().entrySet()) {
            try {
                object.put(entry.getKey(), new JSONObject((String) entry.getValue()));
            } catch (Exception e) {
                Log.log(e);
            }
        }
        return object;
    }

    /**
     * Removes clicks older than three days; for example one saved four days ago is below now minus
     * 259,200,000 ms and is dropped. A value that is not a long fails the cast and is removed too.
     * All removals are committed together by the single apply.
     */
    public static void clearOldClicks(Context context) {
        SharedPreferences cache = PreferencesCache.getInstance(context, CLICKS).cacheStore;
        SharedPreferences.Editor editor = cache.edit();
        Map<String, ?> entries = cache.getAll();
        long currentnTime = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            try {
                long savedTime = (long) entry.getValue();
                if (savedTime < (currentnTime - STALE_CLEAN_THRESHOLD)) {
                    editor.remove(entry.getKey());
                }
            } catch (Exception e) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    @Override
    public JSONObject getFrequency(Context context) {
        SharedPreferences cache = PreferencesCache.getInstance(context, STORE).cacheStore;
        // Returns null both for a missing key and for a stored string that fails to parse as JSON.
        if (cache.contains(key)) {
            try {
                return new JSONObject(cache.getString(key, null));
            } catch (Exception e) {
                Log.log(e);
            }
        }

        return null;
    }

    @Override
    public boolean hasClick(Context context) {
        SharedPreferences cache = PreferencesCache.getInstance(context, CLICKS).cacheStore;
        // Only the presence of a click counts here, not its age; clearOldClicks is what expires
        // old clicks.
        return cache.contains(key);
    }

    @Override
    public void saveFrequency(Context context, JSONObject freq) {
        try {
            SharedPreferences cache = PreferencesCache.getInstance(context, STORE).cacheStore;
            cache.edit().putString(key, freq.toString()).apply();
        } catch (Exception e) {
            Log.log(e);
        }
    }

    @Override
    public void recordClick(Context context) {
        try {
            PreferencesCache clicks = PreferencesCache.getInstance(context, CLICKS);
            clicks.edit().putLong(key, System.currentTimeMillis()).apply();
        } catch (Exception e) {
            Log.log(e);
        }
    }
}
