/*
 * Rewarded-video ad request. collectAdapterData asks a network adapter for its rewarded-video
 * request info. onResult loads the ad through the adapter registered under params.networkName and
 * tracks the request with a TrackingSender built from the params and the timeout. Load failures
 * and request errors reach the caller's listener through onFullScreenAdFailedToLoad.
 */
package unnamed;

import android.app.Activity;

import com.appodealx.sdk.AdError;
import com.appodealx.sdk.AppodealX;
import com.appodealx.sdk.FullScreenAd;
import com.appodealx.sdk.FullScreenAdListener;
import com.appodealx.sdk.InternalAdapterInterface;
import com.appodealx.sdk.InternalFullScreenAdListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardedVideoAdapter2 extends AdapterRequest {

    public final FullScreenAdListener listener;
    public final FullScreenAd ad;

    public RewardedVideoAdapter2(Activity activity, long timeout, List<JSONObject> adapterConfigs, FullScreenAd ad, FullScreenAdListener listener) {
        super(activity, timeout, adapterConfigs);
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public JSONArray collectAdapterData(Activity activity, InternalAdapterInterface internalAdapter, JSONObject token) {
        return internalAdapter.getRewardedVideoRequestInfo(activity, token);
    }

    @Override
    public void onResult(Activity activity, final AdRequestParams params) {
        InternalAdapterInterface internalAdapter = AppodealX.c.get((params.networkName));
        TrackingSender sender = new TrackingSender(params, timeout);
        if (internalAdapter != null) {
            // The sender is stored on the ad before loading starts. The listener passed to
            // loadRewardedVideo wraps both the caller's listener and the sender.
            ad.b = sender;
            internalAdapter.setLogging(AppodealX.isLoggingEnabled());
            internalAdapter.loadRewardedVideo(activity, params.adUnitData, ad, new InternalFullScreenAdListener(listener, sender));
        } else {
            // When no adapter is registered under the network name, the caller gets
            // AdError.InternalError and the sender reports error code "1008".
            AdError error = AdError.InternalError;
            listener.onFullScreenAdFailedToLoad(error);
            sender.sendError("1008");
        }
    }

    @Override
    public void onError(AdError error) {
        listener.onFullScreenAdFailedToLoad(error);
    }
}
