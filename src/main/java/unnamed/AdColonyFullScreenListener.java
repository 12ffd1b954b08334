/*
 * Forwards AdColony interstitial and reward callbacks to an appodealx FullScreenAdListener, one
 * listener call per event. A filled request stores the AdColony interstitial in the shared
 * AdWrapper before that wrapper is reported as loaded. The shown flag is set when the ad opens and
 * gates reward handling. The rewarded flag is set only by a reward that arrives after the ad
 * opened, and it is passed on when the ad closes.
 */
package unnamed;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodealx.sdk.AdError;
import com.appodealx.sdk.FullScreenAdListener;

public final class AdColonyFullScreenListener extends AdColonyInterstitialListener implements AdColonyRewardListener {
    public String adId;
    public AdWrapper adWrapper;
    public FullScreenAdListener fullScreenListener;
    public boolean shown;
    public boolean rewarded;

    public AdColonyFullScreenListener(String appId, AdWrapper adWrapper, FullScreenAdListener fullScreenListener) {
        this.adId = appId;
        this.adWrapper = adWrapper;
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        fullScreenListener.onFullScreenAdClicked();
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        fullScreenListener.onFullScreenAdClosed(rewarded);
    }

    @Override
    public void onExpiring(AdColonyInterstitial ad) {
        fullScreenListener.onFullScreenAdExpired();
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        shown = true;
        fullScreenListener.onFullScreenAdShown();
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        AdWrapper adWrapper = this.adWrapper;
        // The loaded interstitial reaches the listener inside the wrapper rather than as its own
        // argument.
        adWrapper.interstitial = ad;
        fullScreenListener.onFullScreenAdLoaded(adWrapper);
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        fullScreenListener.onFullScreenAdFailedToLoad(AdError.NoFill);
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // A null reward is treated as a success, and a reward whose success() is false is ignored.
        // A reward that comes before onOpened sets nothing, so onClosed then reports false.
        if (reward == null || reward.success()) {
            if (shown) {
                rewarded = true;
                fullScreenListener.onFullScreenAdCompleted();
            }
        }
    }
}
