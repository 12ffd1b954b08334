/*
 * Turns ad-event callbacks into UnifiedNativeCallback calls. A received ad reports each native ad
 * the adapter holds, wrapped in NativeAdWrapper. A failed ad logs its error message and reports
 * NoFill.
 */
package unnamed;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedNativeCallback;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.List;

public class NativeAdListener implements AdEventListener {

    public final NativeAdLoader adapter;
    public final UnifiedNativeCallback callback;

    public NativeAdListener(NativeAdLoader adapter, UnifiedNativeCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        List<NativeAdDetails> ads = adapter.nativeAd.getNativeAds();
        // A null or empty list reports IncorrectCreative instead of any loaded ad.
        if (ads == null || ads.size() == 0) {
            callback.onAdLoadFailed(LoadingError.IncorrectCreative);
        } else {
            for (NativeAdDetails nativeAd : ads) {
                // onAdLoaded fires once per ad, so a single event can report several ads.
                callback.onAdLoaded(new NativeAdLoader.NativeAdWrapper(nativeAd, callback));
            }
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // A null ad skips the error log but still reports NoFill.
        if (ad != null) {
            callback.printError(ad.getErrorMessage(), null);
        }
        callback.onAdLoadFailed(LoadingError.NoFill);
    }
}
