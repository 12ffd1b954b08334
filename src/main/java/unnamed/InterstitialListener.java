/*
 * Callbacks for interstitial ad events, covering init, load, show, open, close, click and reward
 * outcomes. Failures pass the error as a String, and custom events arrive as a name plus JSON
 * data.
 */
package unnamed;

import org.json.JSONObject;

public interface InterstitialListener extends AdEventListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFailed(String ironSourceError);

    void onInterstitialOpen();

    void onInterstitialClose();

    void onInterstitialShowSuccess();

    void onInterstitialShowFailed(String ironSourceError);

    void onInterstitialClick();

    void onInterstitialInitSuccess();

    void onInterstitialInitFailed(String ironSourceError);

    void onInterstitialAdRewarded(String placementName, int rewardAmount);

    void onInterstitialEventNotificationReceived(String eventName, JSONObject eventData);
}
