/*
 * Manages the request queue for one video ad type on top of AdRequestQueue, with fixed constructor
 * settings and load factors from 1.1 to 1.4. It creates video requests and banner-holder ad
 * objects. It loads automatically only when auto-caching is on and no request is still running,
 * and it posts requests as a deferred task when Appodeal.d is set. While a network is showing a
 * video, interceptLoad can attach a response to the current request and dispatch it instead of
 * loading. isVideoShowingFor checks whether a request's pending response names a network that is
 * showing video.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;

import org.json.JSONObject;

public class VideoDisabledController extends AdRequestQueue {

    public VideoDisabledController(TaskOwner2<UnifiedBannerHolder, VideoAdRequest, ?> taskOwner) {
        super(taskOwner, PlacementManager.getDefaultPlacement(), 2, 2, 3);
        minLoadFactor = 1.1f;
        maxLoadFactor = 1.4f;
    }

    @Override
    public String getDisabledKey() {
        return "video_disabled";
    }

    @Override
    public AdRequest createRequest(AdRequestParams adRequestParams) {
        return new VideoAdRequest((VideoRequestParams) adRequestParams);
    }

    @Override
    public AdObject createAdObject(AdRequest request, AdNetwork network, AdUnit adUnit) {
        return new UnifiedBannerHolder((VideoAdRequest) request, network, adUnit);
    }

    @Override
    public void loadIfNeeded(Activity activity) {
        // Both conditions must hold, and an unfinished last request blocks a second load.
        if (initialized && isAutoCacheEnabled()) {
            AdRequest lastRequest = getLastRequest();
            if (lastRequest == null || lastRequest.isFinished()) {
                load(activity);
            }
        }
    }

    @Override
    public void requestNew(Context context) {
        InterstitialManager.getInstance().videoRequestHandler.requestAd(context, new VideoRequestParams());
    }

    /**
     * Configuration JSON has no effect for this type.
     */
    @Override
    public void applyConfig(JSONObject json) {

    }

    @Override
    public void requestAd(Context context, AdRequestParams adRequestParams) {
        if (Appodeal.d) {
            TaskScheduler.post(new DeferredVideoRequest(this));
        } else {
            super.requestAd(context, adRequestParams);
        }
    }

    @Override
    public boolean interceptLoad(AdNetwork network, JSONObject json, String networkName, boolean autoCache) {
        // Only manual loads with a video on screen and more than one queued request are
        // intercepted; every other case returns false.
        if (!autoCache && network != null && network.isVideoShowing() && requests.size() > 1) {
            VideoAdRequest adRequest = (VideoAdRequest) currentRequest;
            VideoAdRequest preloadedRequest = (VideoAdRequest) getPreloadedRequest();
            if (adRequest == null || preloadedRequest == null) {
                return false;
            }
            AdObject preloadedAd = preloadedRequest.adObject;
            if (preloadedAd != null) {
                // The response is attached only when the network name matches the preloaded ad's
                // id. Once a preloaded ad exists, the current request is dispatched and true is
                // returned either way.
                if (networkName.equals(((UnifiedBannerHolder) preloadedAd).getId())) {
                    adRequest.pendingResponse = json;
                    if (json != null) {
                        adRequest.responses.add(json);
                    }
                }
                AdRequestDispatcher.dispatch(adRequest, 0, false, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAutoCacheEnabled() {
        return InterstitialManager.getInstance().isAutoLoadEnabled;
    }

    @Override
    public boolean isVideoShowingFor(AdRequest adRequest, int profileId) {
        // Load stage 1 is required. The pending response must also be the very object stored for
        // this profile, compared by reference.
        if (adRequest.getLoadStage() != 1) {
            return false;
        }
        JSONObject adPotentialWin = adRequest.pendingResponse;
        if (adPotentialWin == null || adPotentialWin != adRequest.getResponse(profileId)) {
            return false;
        }

        // The network name is read from the response's "status" field; an empty or unregistered
        // name yields false.
        String impressedNetworkName = adRequest.pendingResponse.optString("status");
        if (TextUtils.isEmpty(impressedNetworkName)) {
            return false;
        }
        AdNetwork network = networkRegistry.getNetwork(impressedNetworkName);
        if (network == null) {
            return false;
        } else {
            return network.isVideoShowing();
        }
    }
}
