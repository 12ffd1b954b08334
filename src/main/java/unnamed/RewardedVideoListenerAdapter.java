/*
 * Turns each rewarded-video listener callback into a matching event object added to the holder's
 * queue. The failure code and the reward info travel inside their events, and no callback does
 * anything else.
 */
package unnamed;

import android.os.RemoteException;

public final class RewardedVideoListenerAdapter extends RewardedVideoListenerStub {
    public final EventQueueHolder events;

    @Override
    public final void onRewardedVideoAdLeftApplication() throws RemoteException {
        this.events.queue.add(new RewardedVideoLeftAppEvent());
    }

    @Override
    public final void onRewardedVideoAdLoaded() throws RemoteException {
        this.events.queue.add(new RewardedVideoLoadedEvent());
    }

    @Override
    public final void onRewardedVideoAdOpened() throws RemoteException {
        this.events.queue.add(new RewardedVideoOpenedEvent());
    }

    @Override
    public final void onRewardedVideoAdClosed() throws RemoteException {
        this.events.queue.add(new RewardedVideoAdClosedEvent());
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int i) throws RemoteException {
        // The failure code is stored in the event unchanged.
        this.events.queue.add(new RewardedVideoAdFailedEvent(i));
    }

    @Override
    public final void onRewardedVideoAdRewarded(RewardInfo rewardItem) throws RemoteException {
        // The reward info is handed on exactly as received.
        this.events.queue.add(new RewardedEvent(rewardItem));
    }

    @Override
    public final void onRewardedVideoStarted() throws RemoteException {
        this.events.queue.add(new RewardedVideoStartedEvent());
    }

    @Override
    public final void onRewardedVideoCompleted() throws RemoteException {
        this.events.queue.add(new RewardedVideoCompletedEvent());
    }

    public RewardedVideoListenerAdapter(EventQueueHolder eventQueueHolder) {
        super();
        // Every callback reads this holder, so it must be non-null before the first callback
        // arrives.
        this.events = eventQueueHolder;
    }
}
