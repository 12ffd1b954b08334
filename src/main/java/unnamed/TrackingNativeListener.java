/*
 * Decorates a NativeListener so ad events are reported to a TrackingSender around each forwarded
 * call. On load, the ad object gets the tracker and the config's id, network name, demand source
 * and eCPM before the wrapped listener sees it.
 */
package unnamed;

import com.appodealx.sdk.AdError;
import com.appodealx.sdk.NativeAdObject;
import com.appodealx.sdk.NativeListener;

public class TrackingNativeListener implements NativeListener {
    public final NativeListener listener;
    public final TrackingSender tracker;

    public TrackingNativeListener(NativeListener listener, TrackingSender tracker) {
        this.listener = listener;
        this.tracker = tracker;
    }

    @Override
    public void onNativeLoaded(NativeAdObject nativeAdObject) {
        tracker.fireStartEvent();
        nativeAdObject.setEventTracker(tracker);

        nativeAdObject.a = tracker.config.id;
        nativeAdObject.setNetworkName(tracker.config.networkName);
        nativeAdObject.setDemandSource(tracker.config.demandSource);
        nativeAdObject.setEcpm(tracker.config.ecpm);

        listener.onNativeLoaded(nativeAdObject);
    }

    @Override
    public void onNativeClicked() {
        listener.onNativeClicked();
        // Unlike loading, a click is forwarded first and the end event fires afterwards.
        tracker.fireEndEvent();
    }

    @Override
    public void onNativeExpired() {
        // Expiry is passed through with no tracking.
        listener.onNativeExpired();
    }

    @Override
    public void onNativeFailedToLoad(AdError adError) {
        tracker.fireErrorTracking("1010");
        listener.onNativeFailedToLoad(adError);
    }
}
