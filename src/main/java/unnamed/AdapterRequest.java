/*
 * Builds an ad request by gathering JSON entries from the configured adapters and posting them to
 * a URL on a background thread. Subclasses supply each adapter's entries through
 * collectAdapterData and receive the outcome through onResult or onError. execute first checks the
 * adapter registry, then gives an HttpPostTask a provider that builds the request array when it is
 * asked for it.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.appodealx.sdk.AdError;
import com.appodealx.sdk.AppodealX;
import com.appodealx.sdk.InternalAdapterInterface;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdapterRequest {

    /**
     * Held weakly so a pending request does not keep the activity alive; if the activity has been
     * collected, the provider returns an empty array.
     */
    public WeakReference<Activity> activityRef;
    public long timeout;
    public final List<JSONObject> adapterConfigs;

    public AdapterRequest(final Activity activity, final long timeout, final List<JSONObject> adapterConfigs) {
        this.activityRef = new WeakReference<>(activity);
        this.timeout = timeout;
        this.adapterConfigs = adapterConfigs;
    }

    public abstract void onResult(Activity activity, AdInfo adInfo);

    public abstract void onError(AdError adError);

    /**
     * Called once for each config whose status names a registered adapter, in config order; the
     * entries it returns are appended to the request array.
     */
    public abstract JSONArray collectAdapterData(Activity activity, InternalAdapterInterface adapterInterface, JSONObject adapterConfig);

    public void execute(String url) {
        final Map adapters = AppodealX.c;

        // With no registered adapters nothing is posted, and AdaptersNotFound is reported instead.
        if (adapters.values().size() == 0) {
            onError(AdError.AdaptersNotFound);
            return;
        }

        final HttpPostTask.Listener executeListener = new HttpPostTask.Listener() {
        };

        final HttpPostTask.JsonProvider dataProvider = new HttpPostTask.JsonProvider() {
            @Override
            public JSONArray toJsonArray() {
                JSONArray jsonDataArray = new JSONArray();
                final Activity activity = activityRef.get();

                if (activity == null) {
                    return jsonDataArray;
                }
                for (JSONObject config : adapterConfigs) {
                    final String status = config.optString("status");

                    // The status value is the registry key, so configs with an empty or unknown
                    // status are skipped without any report.
                    if (TextUtils.isEmpty(status) || !adapters.containsKey(status)) {
                        continue;
                    }
                    final InternalAdapterInterface adapterInterface = (InternalAdapterInterface) adapters.get(status);
                    if (adapterInterface == null) {
                        continue;
                    }

                    final JSONArray jsonAdapterData = collectAdapterData(activity, adapterInterface, config);
                    // Rebuild the collected array with the adapter's entries appended
                    JSONArray[] parts = {jsonDataArray, jsonAdapterData};
                    // For example, with 2 entries already collected and an adapter returning 3,
                    // the new array holds all 5 in that order.
                    jsonDataArray = new JSONArray();
                    for (JSONArray part : parts) {
                        for (int i = 0; i < part.length(); i++) {
                            try {
                                jsonDataArray.put(part.get(i));
                            } catch (JSONException e) {
                                // unreadable entries are skipped
                            }
                        }
                    }
                }
                return jsonDataArray;
            }
        };

        HttpPostTask task = new HttpPostTask(url, executeListener);
        try {
            // Scheduling failures, such as a rejected execution, are reported as InternalError
            // instead of being thrown to the caller.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataProvider);
        } catch (Exception e) {
            fix.isLoggable();
            onError(AdError.InternalError);
        }
    }

}
