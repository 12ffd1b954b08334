/*
 * Bridges Tapjoy placement and video events to a unified full-screen ad callback. A load is
 * reported only by onContentReady, while a successful request without content and a failed request
 * both become NoFill. Show, dismiss, click and video completion map to shown, closed, clicked and
 * finished; purchase, reward, video start and video error are ignored.
 */
package unnamed;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;

public class TapjoyFullScreenListener<UnifiedAdCallbackType extends UnifiedFullscreenAdCallback> implements TJPlacementListener, TJPlacementVideoListener {

    public final UnifiedAdCallbackType callback;

    public TapjoyFullScreenListener(UnifiedAdCallbackType callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(final TJPlacement tjPlacement) {
        // A successful request that has content reports nothing here; the loaded signal comes from
        // onContentReady.
        if (!tjPlacement.isContentAvailable()) {
            String message = "Content unavailable (tjPlacement.isContentAvailable() is false).";
            callback.printError(message, null);
            callback.onAdLoadFailed(LoadingError.NoFill);
        }
    }

    @Override
    public void onRequestFailure(final TJPlacement tjPlacement, final TJError tjError) {
        // Error details are printed only when present, but the NoFill failure is reported either
        // way.
        if (tjError != null) {
            callback.printError(tjError.message, tjError.code);
        }
        callback.onAdLoadFailed(LoadingError.NoFill);
    }

    @Override
    public void onContentReady(final TJPlacement tjPlacement) {
        callback.onAdLoaded();
    }

    @Override
    public void onContentShow(final TJPlacement tjPlacement) {
        callback.onAdShown();
    }

    @Override
    public void onContentDismiss(final TJPlacement tjPlacement) {
        callback.onAdClosed();
    }

    @Override
    public void onClick(final TJPlacement tjPlacement) {
        callback.onAdClicked();
    }

    @Override
    public void onPurchaseRequest(final TJPlacement tjPlacement, final TJActionRequest tjActionRequest, final String s) {

    }

    @Override
    public void onRewardRequest(final TJPlacement tjPlacement, final TJActionRequest tjActionRequest, final String s, final int i) {

    }

    @Override
    public void onVideoStart(final TJPlacement tjPlacement) {

    }

    @Override
    public void onVideoComplete(final TJPlacement tjPlacement) {
        // Video completion is the only event here that marks the ad finished.
        callback.onAdFinished();
    }

    @Override
    public void onVideoError(final TJPlacement tjPlacement, final String s) {

    }
}
