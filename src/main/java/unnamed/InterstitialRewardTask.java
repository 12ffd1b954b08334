/*
 * A Runnable that forwards an interstitial reward for one instance id to that instance's
 * registered listener, passing the stored reward amount.
 */
package unnamed;

public class InterstitialRewardTask implements Runnable {
    public final MediationDispatcher.InterstitialCallbacks callbacks;
    public final String instanceId;
    public final int rewardAmount;

    public InterstitialRewardTask(MediationDispatcher.InterstitialCallbacks callbacks, String instanceId, int rewardAmount) {
        this.callbacks = callbacks;
        this.instanceId = instanceId;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void run() {
        ListenerRegistry registry = (ListenerRegistry) this.callbacks.this$0.router;
        if (registry == null) {
            throw null;
        }
        // Looks the instance up under the Interstitial unit type by its id, then asks the registry
        // for that instance's listener.
        AdInstance instance = registry.findInstance(AdUnitType.Interstitial, this.instanceId);
        InterstitialListener listener = registry.listenerFor(instance);
        // Both lookups must succeed; if either the instance or its listener is null, the reward is
        // dropped without notice.
        if (!(instance == null || listener == null)) {
            listener.onInterstitialAdRewarded(this.instanceId, this.rewardAmount);
        }
    }
}
