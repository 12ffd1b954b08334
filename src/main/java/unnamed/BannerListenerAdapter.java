/*
 * Forwards banner view listener events to a unified banner callback. A load reports the view with
 * its width and height, a click is passed on, a failure is mapped to a loading error, and leaving
 * the application is ignored.
 */
package unnamed;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class BannerListenerAdapter implements BannerView.IListener {

    public final UnifiedBannerCallback callback;

    public BannerListenerAdapter(UnifiedBannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        UnityBannerSize size = bannerView.getSize();
        int width = size.getWidth();
        int height = size.getHeight();
        this.callback.onAdLoaded(bannerView, width, height);
    }

    @Override
    public void onBannerClick(BannerView bannerView) {
        this.callback.onAdClicked();
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
        LoadingError error;
        if (bannerErrorInfo != null) {
            this.callback.printError(bannerErrorInfo.errorMessage, bannerErrorInfo.errorCode);
            // Error codes at ordinals 0 to 2 become InternalError and ordinal 3 becomes NoFill.
            // Any other ordinal returns without reporting a failure, although the message has
            // already been printed.
            switch (bannerErrorInfo.errorCode.ordinal()) {
                case 0:
                case 1:
                case 2:
                    error = LoadingError.InternalError;
                    break;

                case 3:
                    error = LoadingError.NoFill;
                    break;

                default:
                    return;
            }
        } else {
            // A failure with no error info is reported as NoFill.
            error = LoadingError.NoFill;
        }
        this.callback.onAdLoadFailed(error);
    }

    @Override
    public void onBannerLeftApplication(BannerView bannerView) {
        // ignore
    }
}
