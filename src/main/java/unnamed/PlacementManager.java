/*
 * Keeps process-wide static maps of named placements and resolves a name through a chain of
 * fallbacks that ends in a lazily built default. parsePlacements fills loadedPlacements from a
 * JSON array, updating existing objects in place so references held elsewhere see the new
 * settings. getPlacement consults placements before loadedPlacements, so a name in the first map
 * hides the same name in the second. cleanupFrequencyCaps separately prunes per-placement
 * timestamp lists kept in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.appodeal.ads.AdType;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacementManager {

    public static Placement defaultPlacement;

    public static final Map<String, Placement> placements = new TreeMap<>();
    public static final Map<String, Placement> loadedPlacements = new TreeMap<>();

    public static ArrayList<PlacementListener> callbacks = new ArrayList<>(AdType.values().length);

    public interface PlacementListener {
        String getName();

        Placement getPlacement();

        void onPlacementChanged(Placement placement);
    }

    /**
     * Checks placements, then loadedPlacements, then "default" in those two maps in the same
     * order, and finally returns a placement with id -1 and empty settings that is created once
     * and reused; a null name throws NullPointerException from the TreeMap lookup.
     */
    public static Placement getPlacement(String placementName) {
        if (placements.containsKey(placementName)) {
            return placements.get(placementName);
        } else if (loadedPlacements.containsKey(placementName)) {
            return loadedPlacements.get(placementName);
        } else {
            if (!placementName.equals("default")) {
                Log.log("Placement", "Get", String.format("'%s' not found, using default placement", placementName));
            }

            if (placements.containsKey("default")) {
                return placements.get("default");
            } else if (loadedPlacements.containsKey("default")) {
                return loadedPlacements.get("default");
            } else {
                if (defaultPlacement == null) {
                    defaultPlacement = new Placement(-1, "default", new JSONObject());
                }
                return defaultPlacement;
            }
        }
    }

    public static boolean hasPlacements() {
        return !loadedPlacements.isEmpty() && SessionState.getInstance().id != -1;
    }

    public static boolean isEmptyPlacement(Placement placement) {
        // defaultPlacement is only that built fallback and stays null until getPlacement needs it,
        // so a "default" placement found in either map is not treated as empty here.
        return placement == null || placement.equals(defaultPlacement);
    }

    public static void cleanupFrequencyCaps(Context context) {
        PreferencesCache cache = PreferencesCache.getInstance(context, "placements_freq");

        SharedPreferences prefs = cache.preferences;
        Map<String, ?> data = prefs.getAll();
        // Times are whole minutes and the cutoff lies 43,200 minutes (30 days) back: at minute
        // 1,000,000 the cutoff is 956,800, so a stored 956,800 is dropped and 956,801 kept.
        long currentTime = System.currentTimeMillis() / 1000 / 60;
        long olderThan = currentTime - 30L * 24L * 60L;
        for (String name : data.keySet()) {
            try {
                String json = prefs.getString(name, "");
                JSONArray timestamps = new JSONArray(json);
                JSONArray newTimestamps = new JSONArray();

                for (int i = 0; i < timestamps.length(); i++) {
                    long time = timestamps.getLong(i);
                    if (time > olderThan) {
                        newTimestamps.put(time);
                    }
                }
                // Every key is rewritten even when nothing was removed; a value that is not a
                // string holding a JSON array of numbers throws, gets logged, and leaves that key
                // as it was.
                prefs.edit().putString(name, newTimestamps.toString()).apply();
            } catch (Exception e) {
                Log.log(e);
            }
        }
    }

    public static Placement getDefaultPlacement() {
        return getPlacement("default");
    }

    public static void parsePlacements(JSONArray array) throws JSONException {
        if (array == null) return;
        
        for (int i = 0; i < array.length(); i++) {
            JSONObject pJson = array.getJSONObject(i);
            int id = pJson.getInt("");
            String name = pJson.getString("name");
            JSONObject placementJson = pJson.getJSONObject("settings");
            // An existing placement keeps its original id and identity and only takes the new
            // settings; a missing field throws JSONException and ends the loop, with earlier
            // entries already stored.
            Placement placement = loadedPlacements.get(name);
            if (placement == null) {
                placement = new Placement(id, name, placementJson);
            } else {
                placement.settings = placementJson;
            }
            loadedPlacements.put(name, placement);
        }
    }
}
