/*
 * Native ad adapter for the Appodeal unified API. load casts the parameters and requests a NAST ad
 * through S2SAdTask, using fields a and b of the request parameters and reporting through a
 * VastCallbackAdapter. onDestroy does nothing. NastNativeAd builds a UnifiedNativeAd from its
 * texts, images and rating, then attaches the click URL, the VAST video tag and the impression,
 * click and finish tracking URL lists.
 */
package unnamed;

import android.app.Activity;

import com.appodeal.ads.adapters.nast.NASTNetwork;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedNative;
import com.appodeal.ads.unified.UnifiedNativeAd;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.appodeal.ads.unified.UnifiedNativeParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;

import java.util.List;

public class NastUnifiedNative extends UnifiedNative<NASTNetwork.b> {
    @Override
    public void load(Activity activity, UnifiedAdParams adParams, Object contentParams, UnifiedAdCallback callback) throws Exception {
        UnifiedNativeParams params = (UnifiedNativeParams) adParams;
        NASTNetwork.b requestParams = (NASTNetwork.b) contentParams;
        UnifiedNativeCallback unifiedNativeCallback = (UnifiedNativeCallback) callback;
        // contentParams must be a NASTNetwork.b and callback a UnifiedNativeCallback, otherwise
        // the casts above throw ClassCastException.
        S2SAdTask.requestNast(activity, requestParams.a, requestParams.b, unifiedNativeCallback, new VastCallbackAdapter(this, unifiedNativeCallback));
    }

    @Override
    public void onDestroy() {

    }

    public static final class NastNativeAd extends UnifiedNativeAd {
        public NastNativeAd(String title, String description, String icon, String cta, String mainImage, String clickUrl, String vastVideoTag, Float rating, List<String> impUrls, List<String> clickUrls, List<String> finishedUrls) {
            // The superclass constructor takes only the displayed fields; the URLs and the tag are
            // set afterwards through setters.
            super(title, description, icon, cta, mainImage, rating);
            setClickUrl(clickUrl);
            setVastVideoTag(vastVideoTag);
            setImpressionNotifyUrls(impUrls);
            setClickNotifyUrls(clickUrls);
            setFinishNotifyUrls(finishedUrls);
        }
    }
}
