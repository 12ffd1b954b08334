/*
 * Merges Appodeal's interstitial and rewarded-video callback interfaces into one type, so a single
 * listener object can be registered for both ad kinds. The nested class leaves every callback
 * empty and is shared through one static instance, giving a listener that ignores all events
 * wherever one must be supplied.
 */
package unnamed;

import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;

public interface AdCallbacks extends InterstitialCallbacks, RewardedVideoCallbacks {

    /**
     * Holds no state, so the one shared instance can stand in for any number of registrations;
     * every override below has an empty body.
     */
    final class NoOpCallbacks implements AdCallbacks {

        public static final NoOpCallbacks INSTANCE = new NoOpCallbacks();

        @Override
        public void onInterstitialLoaded(boolean isPrecache) {
        }

        @Override
        public void onInterstitialFailedToLoad() {
        }

        @Override
        public void onInterstitialShowFailed() {
        }

        @Override
        public void onInterstitialShown() {
        }

        @Override
        public void onInterstitialClosed() {
        }

        @Override
        public void onInterstitialClicked() {
        }

        @Override
        public void onInterstitialExpired() {
        }

        @Override
        public void onRewardedVideoLoaded(boolean isPrecache) {
        }

        @Override
        public void onRewardedVideoFailedToLoad() {
        }

        @Override
        public void onRewardedVideoShown() {
        }

        @Override
        public void onRewardedVideoShowFailed() {
        }

        @Override
        public void onRewardedVideoFinished(double amount, String name) {
        }

        @Override
        public void onRewardedVideoClosed(boolean finished) {
        }

        @Override
        public void onRewardedVideoExpired() {
        }

        @Override
        public void onRewardedVideoClicked() {
        }

    }

}
