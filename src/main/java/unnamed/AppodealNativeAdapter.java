/*
 * Loads a native ad through an adapter that is looked up by name. As a subclass of AdapterRequest
 * it supplies each adapter's native request data through collectAdapterData, then receives either
 * onError or onResult. onResult attaches a TrackingSender to the NativeAd and passes the load on
 * with the caller's listener wrapped for tracking. Errors and a missing adapter both end at the
 * caller's listener.
 */
package unnamed;

import android.app.Activity;

import com.appodealx.sdk.AdError;
import com.appodealx.sdk.AppodealX;
import com.appodealx.sdk.InternalAdapterInterface;
import com.appodealx.sdk.NativeAd;
import com.appodealx.sdk.NativeListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppodealNativeAdapter extends AdapterRequest {

    public final NativeListener listener;
    public final NativeAd nativeAd;
    public final Map<String, String> extras;

    public AppodealNativeAdapter(Activity activity, long timeoutMilis, List<JSONObject> adUnitsConfig, Map<String, String> extras, NativeAd nativeAd, NativeListener listener) {
        super(activity, timeoutMilis, adUnitsConfig);
        this.extras = extras;
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    @Override
    public void onError(AdError error) {
        listener.onNativeFailedToLoad(error);
    }

    @Override
    public void onResult(Activity activity, AdInfo adInfo) {
        // The adapter is chosen by the name carried in the result, so a name with no registered
        // entry yields null and takes the failure branch.
        InternalAdapterInterface adapter = AppodealX.c.get(adInfo.adapterName);
        TrackingSender sender = new TrackingSender(adInfo, timeDifference);
        if (adapter != null) {
            nativeAd.b = sender;
            adapter.setLogging(AppodealX.isLoggingEnabled());
            // The listener is wrapped in TrackingNativeListener so load callbacks reach the caller
            // while the same sender can track them.
            adapter.loadNative(activity, adInfo.adUnitParams, extras, nativeAd,
                    new TrackingNativeListener(listener, sender));
        } else {
            // With no adapter the caller hears InternalError, and the tracking sender reports
            // error code "1008".
            listener.onNativeFailedToLoad(AdError.InternalError);
            sender.fireErrorTracking("1008");
        }
    }

    @Override
    public JSONArray collectAdapterData(Activity activity, InternalAdapterInterface adapter, JSONObject adUnitConfig) {
        return adapter.getNativeRequestInfo(activity, adUnitConfig);
    }
}
