/*
 * Wraps one AdColony interstitial and installs a single SDK listener on it. That listener forwards
 * every callback to whatever receiver is currently stored in the public listener field, so the
 * receiver can be swapped or cleared after the ad is created. Each forward reads the field once
 * and skips the call when it is null. The opened and expiring callbacks also pass this holder to
 * AdColonyAdapter.b after forwarding.
 */
package unnamed;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodealx.adcolony.AdColonyAdapter;

public class AdColonyInterstitialHolder {

    /**
     * Current downstream receiver. It may be null or replaced at any time, and a callback that
     * fires while it is null is dropped, not queued.
     */
    public AdColonyInterstitialListener listener;
    public AdColonyInterstitial interstitial;

    public AdColonyInterstitialHolder(AdColonyInterstitial inter) {
        this.interstitial = inter;
        // Registered once in the constructor. Changing the receiver later goes through the
        // listener field, not through another setListener call.
        interstitial.setListener(new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial inter) {
                // Copied to a local so that a reassignment between the null check and the call
                // cannot turn into a null dereference.
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onRequestFilled(inter);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone inter2) {
                super.onRequestNotFilled(inter2);
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onRequestNotFilled(inter2);
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial inter) {
                super.onOpened(inter);
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onOpened(inter);
                }
                // Runs after the forward, so the downstream receiver sees onOpened before the
                // holder is passed on.
                AdColonyAdapter.b(AdColonyInterstitialHolder.this);
            }

            @Override
            public void onExpiring(AdColonyInterstitial inter) {
                super.onExpiring(inter);
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onExpiring(inter);
                }
                // As with onOpened, the forward to the receiver happens first and the holder is
                // passed on afterwards.
                AdColonyAdapter.b(AdColonyInterstitialHolder.this);
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial inter) {
                super.onLeftApplication(inter);
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onLeftApplication(inter);
                }
            }

            @Override
            public void onClicked(AdColonyInterstitial inter) {
                super.onClicked(inter);
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onClicked(inter);
                }
            }

            @Override
            public void onClosed(AdColonyInterstitial inter) {
                super.onClosed(inter);
                AdColonyInterstitialListener current = listener;
                if (current != null) {
                    current.onClosed(inter);
                }
            }
        });
    }
}
