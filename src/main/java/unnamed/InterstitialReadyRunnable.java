/*
 * Task that, when run, tells the owner's listener that the interstitial for instanceId is ready,
 * and then logs that call through AdHost.log.
 */
package unnamed;

public class InterstitialReadyRunnable implements Runnable {

    public final AdHost owner;
    public final String instanceId;

    public InterstitialReadyRunnable(AdHost adHost, String str) {
        this.owner = adHost;
        this.instanceId = str;
    }

    @Override
    public void run() {
        this.owner.listener.onInterstitialAdReady(this.instanceId);
        AdHost.log(this.owner, "onInterstitialAdReady() instanceId=" + this.instanceId);
    }
}
