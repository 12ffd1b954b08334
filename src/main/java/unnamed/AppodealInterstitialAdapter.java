/*
 * Loads an interstitial through a per-network adapter once a bid result arrives, and reports every
 * outcome to the caller's full-screen listener. collectAdapterData supplies the interstitial
 * request info, onResult picks the adapter named by the result and starts the load, and onError
 * turns a request failure into a failed-load callback. One TrackingSender is built per result and
 * given to both the ad object and the wrapped listener, so both report against the same result.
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

public class AppodealInterstitialAdapter extends AdapterRequest {
    public final FullScreenAd fullScreenAd;
    public final FullScreenAdListener listener;

    public AppodealInterstitialAdapter(Activity activity, long timeout, List<JSONObject> list, FullScreenAd fullScreenAd, FullScreenAdListener fullScreenAdListener) {
        super(activity, timeout, list);
        this.fullScreenAd = fullScreenAd;
        this.listener = fullScreenAdListener;
    }

    @Override
    public JSONArray collectAdapterData(Activity activity, InternalAdapterInterface internalAdapterInterface, JSONObject json) {
        return internalAdapterInterface.getInterstitialRequestInfo(activity, json);
    }

    @Override
    public void onError(AdError adError) {
        this.listener.onFullScreenAdFailedToLoad(adError);
    }

    @Override
    public void onResult(Activity activity, AdInfo adInfo) {
        // A missing entry for this adapterId skips the load and takes the failure branch below.
        InternalAdapterInterface internalAdapterInterface = (InternalAdapterInterface) AppodealX.c.get(adInfo.adapterId);
        TrackingSender trackingSender = new TrackingSender(adInfo, this.timeout);
        if (internalAdapterInterface != null) {
            this.fullScreenAd.b = trackingSender;
            internalAdapterInterface.setLogging(AppodealX.isLoggingEnabled());
            internalAdapterInterface.loadInterstitial(activity, adInfo.adParams, this.fullScreenAd, new InternalFullScreenAdListener(this.listener, trackingSender));
            return;
        }
        AdError adError = AdError.InternalError;
        this.listener.onFullScreenAdFailedToLoad(adError);
        trackingSender.fireErrorTracking("1008");
    }
}
