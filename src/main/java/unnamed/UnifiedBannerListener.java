/*
 * Adapts StartApp banner events to an Appodeal unified view callback. A click becomes onAdClicked.
 * A failed load first reports the banner's error message through printError when the view is a
 * BannerStandard. It then signals onAdLoadFailed with NoFill whatever the view type. Impressions
 * are ignored, and the class is abstract, so concrete banner handlers extend it.
 */
package unnamed;

import android.view.View;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public abstract class UnifiedBannerListener<UnifiedAdCallbackType extends UnifiedViewAdCallback> implements BannerListener {

    public final UnifiedAdCallbackType callback;

    public UnifiedBannerListener(UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onAdClicked();
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        if (view instanceof BannerStandard) {
            final String errorMessage = ((BannerStandard) view).getErrorMessage();
            callback.printError(errorMessage, null);
        }
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onImpression(View view) {

    }
}
