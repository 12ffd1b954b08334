/*
 * Loads and shows a full-screen video through the AppodealX SDK and turns the SDK's listener
 * events into unified video callback calls. load builds the ad object list, hands it with the
 * activity to a network helper, then creates an InterstitialAd and starts loading it with a
 * FullScreenListener that holds the callback, the list and the params. show needs load to have set
 * fullScreenAd, and falls back to a show failure when it is missing. onDestroy releases the ad and
 * clears the field, so later shows fail and timeouts are no longer tracked.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.adapters.appodealx.AppodealXNetwork;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedVideo;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.appodeal.ads.unified.UnifiedVideoParams;
import com.appodealx.sdk.AdError;
import com.appodealx.sdk.FullScreenAd;
import com.appodealx.sdk.FullScreenAdListener;
import com.appodealx.sdk.FullScreenAdObject;
import com.appodealx.sdk.InterstitialAd;

import java.util.List;

import org.json.JSONObject;

public class AppodealXVideo extends UnifiedVideo<AppodealXNetwork.a> {

    public FullScreenAd fullScreenAd;

    @Override
    public void load(Activity activity,
                     UnifiedVideoParams unifiedAdParams,
                     AppodealXNetwork.a adTypeParams,
                     UnifiedVideoCallback callback) throws Exception {
        // The same list goes to the network helper, the SDK and the listener, so the listener can
        // later match a loaded ad id against what was requested.
        List<JSONObject> adObjects = AppodealXNetwork.a(adTypeParams.b, adTypeParams.d, 2);
        AppodealXNetwork.a(activity, adTypeParams.c, adObjects);
        fullScreenAd = new InterstitialAd();
        // The segment id is boxed to Long for the SDK call.
        fullScreenAd.loadAd(activity, adTypeParams.a, adObjects, Long.valueOf(unifiedAdParams.obtainSegmentId()),
                new FullScreenListener(callback, adObjects, unifiedAdParams));
    }

    @Override
    public void onDestroy() {
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
            fullScreenAd = null;
        }
    }

    @Override
    public void onError(LoadingError loadingError) {
        super.onError(loadingError);
        // A timeout from the mediation layer is reported to the SDK as tracked error 1005, but
        // only while an ad object exists; other errors only reach super.
        if (fullScreenAd != null && loadingError == LoadingError.TimeoutError) {
            fullScreenAd.trackError(1005);
        }
    }

    @Override
    public void show(Activity activity, UnifiedFullscreenAdCallback callback) {
        // The callback must be a UnifiedVideoCallback; this cast fails for any other type.
        UnifiedVideoCallback adCallback = (UnifiedVideoCallback) callback;
        if (fullScreenAd != null) {
            fullScreenAd.show(activity);
        } else {
            adCallback.onAdShowFailed();
        }
    }

    public static final class FullScreenListener implements FullScreenAdListener {

        public final UnifiedVideoCallback callback;
        public final List<JSONObject> adObjects;
        public final UnifiedVideoParams params;

        public FullScreenListener(UnifiedVideoCallback callback, List<JSONObject> adObjects, UnifiedVideoParams params) {
            this.callback = callback;
            this.adObjects = adObjects;
            this.params = params;
        }

        @Override
        public int getPlacementId() {
            return Integer.valueOf(params.obtainPlacementId());
        }

        @Override
        public void onFullScreenAdLoaded(FullScreenAdObject fullScreenAdObject) {
            Bundle bundle = new Bundle();
            bundle.putString("demand_source", fullScreenAdObject.getDemandSource());
            bundle.putDouble("ecpm", fullScreenAdObject.getEcpm());
            // The ad id is added to the info bundle only when the helper finds it among the ad
            // objects sent with the request.
            if (AppodealXNetwork.a(fullScreenAdObject.getAdId(), adObjects) != null) {
                bundle.putString("id", fullScreenAdObject.getAdId());
            }
            ((UnifiedBannerHolder.AdCallback) callback).holder.updateAdInfo(bundle);
            callback.onAdLoaded();
        }

        @Override
        public void onFullScreenAdFailedToLoad(AdError adError) {
            callback.printError(adError.toString(), null);
            // Every SDK load failure is reported as NoFill, after its text is printed.
            callback.onAdLoadFailed(LoadingError.NoFill);
        }

        @Override
        public void onFullScreenAdFailedToShow(AdError adError) {
            callback.onAdShowFailed();
        }

        @Override
        public void onFullScreenAdShown() {
            callback.onAdShown();
        }

        @Override
        public void onFullScreenAdClicked() {
            callback.onAdClicked();
        }

        /**
         * Completion is not forwarded; the finished state comes from the close event instead.
         */
        @Override
        public void onFullScreenAdCompleted() {

        }

        @Override
        public void onFullScreenAdClosed(boolean isFinished) {
            // onAdFinished fires only when the SDK says the video was finished, and always before
            // onAdClosed.
            if (isFinished) {
                callback.onAdFinished();
            }
            callback.onAdClosed();
        }

        @Override
        public void onFullScreenAdExpired() {
            callback.onAdExpired();
        }
    }
}
