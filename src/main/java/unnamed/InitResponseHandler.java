/*
 * Handles the outcome of an init request. A fresh JSON response is cached with its save time. A
 * load error or a null response falls back to the cached copy, if that copy is under 24 hours old.
 * handleResponse applies whichever response results to the shared Appodeal and consent state,
 * stores the URL list, dispatches the response and starts network initialization from its init
 * array. Appodeal.b() runs at the end even when no response exists.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.appodeal.ads.ApdServiceRegistry;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.utils.Log;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitResponseHandler implements LoadCallback {

    public static JSONObject loadCachedResponse() {
        SharedPreferences prefs = PreferencesCache.getDefault(Appodeal.f).preferences;
        long cacheTime = prefs.getLong("init_saved_time", -1);

        // The cache counts only with a positive save time less than 86,400,000 ms old, so a copy
        // saved 25 hours ago yields null.
        if (cacheTime > 0 && (System.currentTimeMillis() - cacheTime) < 24 * 3600 * 1000) {
            try {
                // A parse failure is logged and null is returned.
                return new JSONObject(prefs.getString("init_response", null));
            } catch (Exception e) {
                Log.log(e);
            }
        }
        return null;
    }

    public void handleResponse(JSONObject response) {
        // These flags change before the null check, so they are set even without any data.
        Appodeal.b = false;
        Appodeal.c = true;
        if (response != null) {
            JSONObject consentData = response.optJSONObject("token");
            // token wins over fingerprint, and earlier consent data is kept when both are missing.
            if (consentData == null) {
                consentData = response.optJSONObject("fingerprint");
            }
            if (consentData != null) {
                ConsentStore.consentData = consentData;
            }

            InitConfig.parse(response);
            InitConfig.parseExtras(response);

            try {
                // The set drops duplicate and empty URLs. It is stored even when url_list is
                // absent, which replaces any earlier list with an empty one.
                HashSet<String> urlList = new HashSet<>();
                if (response.has("url_list")) {
                    JSONArray jSONArray = response.optJSONArray("url_list");
                    if (jSONArray != null && jSONArray.length() > 0) {
                        for (int i = 0; i < jSONArray.length(); i++) {
                            String url = jSONArray.getString(i);
                            if (!TextUtils.isEmpty(url)) {
                                urlList.add(url);
                            }
                        }
                    }
                }
                PreferencesCache.getDefault(Appodeal.f).edit().putStringSet("init_url_list", urlList).apply();
            } catch (Exception exception) {
                Log.log(exception);
            }

            ResponseDispatcher.dispatch(response);
            ConsentStore.loadConfig(Appodeal.f, response);

            if (response.has("initialize_with_queue")) {
                InitConfig.initializeWithQueue = response.optBoolean("initialize_with_queue");
            }
            if (response.has("session_timeout_duration")) {
                Appodeal.getSession().f = response.optLong("session_timeout_duration");
            }

            JSONArray hostsJSONArray = response.optJSONArray("init");
            AdNetworkInitializer initializer = Appodeal.l;
            Activity activity = Appodeal.e;
            // A missing initializer aborts here, so neither the registry below nor Appodeal.b()
            // runs.
            if (initializer == null) {
                throw new NullPointerException();
            }
            try {
                if (activity != null && hostsJSONArray != null && hostsJSONArray.length() != 0) {
                    initializer.initialize(activity, hostsJSONArray, initializer.getCallback());
                }
            } catch (Exception e) {
                Log.log(e);
            }
            // The registry gets the init array even when it or the activity is null, which are
            // cases the initializer call above skips.
            ApdServiceRegistry.getInstance().initialize(Appodeal.e, hostsJSONArray);
        }
        Appodeal.b();
    }

    @Override
    public void onLoadingError(LoadingError error) {
        JSONObject response = null;
        try {
            response = loadCachedResponse();
        } catch (Exception e) {
            Log.log(e);
        }
        handleResponse(response);
    }

    @Override
    public void onJsonLoaded(JSONObject response) {
        try {
            if (response == null) {
                response = loadCachedResponse();
            } else {
                // Only a non-null response replaces the cache and restarts the 24-hour window.
                PreferencesCache.getDefault(Appodeal.f).edit()
                        .putLong("init_saved_time", System.currentTimeMillis())
                        .putString("init_response", response.toString())
                        .apply();
            }
        } catch (Exception e) {
            Log.log(e);
        }
        handleResponse(response);
    }
}
