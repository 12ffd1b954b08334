/*
 * Runnable that reports an interstitial-opened event for one instance ID by calling the wrapper's
 * listener first and then logging the callback through the wrapper.
 */
package unnamed;

public class PendingOpenedNotifier implements Runnable {
    public final String instanceId;
    public final InterstitialListenerWrapper owner;

    public PendingOpenedNotifier(InterstitialListenerWrapper wrapper, String str) {
        this.owner = wrapper;
        this.instanceId = str;
    }

    @Override
    public void run() {
        this.owner.listener.onInterstitialAdOpened(this.instanceId);
        InterstitialListenerWrapper.log(this.owner, StringBuilders.newBuilder("onInterstitialAdOpened() instanceId=").append(this.instanceId).toString());
    }
}
