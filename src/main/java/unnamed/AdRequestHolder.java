/*
 * Starts background ad loads and returns their holder. startLoad queues a LoadTask on
 * ThreadPools.background and attaches engine-load and failure callbacks to a new PendingLoad.
 * getLoadedAd uses mLock and mStatus (0, 1 or 2, starting at 1) to decide whether to reuse
 * pendingRequest or start a new load. rejectTimedOut cancels a load that has not settled.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzang;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Preloads an ad request.
 */
@KeepAnnotation
@ParametersAreNonnullByDefault
public final class AdRequestHolder {
    public PendingLoad pendingRequest;
    public final Object mLock = new Object();
    public int mStatus = 1;
    public final String mAdUnitId;
    public final Context mAppContext;
    public final zzang mVersionInfo;
    public ValueSink<Disposable> mReadyFutures;
    public ValueSink<Disposable> mDestroyFutures;

    public AdRequestHolder(Context context, zzang versionInfo, String str) {
        this.mAdUnitId = str;
        this.mAppContext = context.getApplicationContext();
        this.mVersionInfo = versionInfo;
        // Both sinks start as NoOpConsumer; only mDestroyFutures is passed into each new
        // PendingLoad by startLoad.
        this.mReadyFutures = new NoOpConsumer<>();
        this.mDestroyFutures = new NoOpConsumer<>();
    }

    public final PendingLoad startLoad(ContentExtractor extractor) {
        // The PendingLoad is returned at once, while LoadTask runs on the background pool; the
        // callbacks are attached after the task is queued.
        PendingLoad pendingLoad = new PendingLoad(this.mDestroyFutures);
        ThreadPools.background.execute(new LoadTask(this, extractor, pendingLoad));
        pendingLoad.addCallbacks(new EngineLoadCallback(this, pendingLoad), new FailureCallback(this, pendingLoad));
        return pendingLoad;
    }

    public final EngineHolder getLoadedAd() {
        synchronized (this.mLock) {
            if (this.pendingRequest != null) {
                if (this.pendingRequest.status != -1) {
                    PendingLoad pendingLoad;
                    // With mStatus 0 the current holder is returned. With 1, status moves to 2 and
                    // another load starts, but the existing pendingRequest's holder is still
                    // returned. Any other value returns the current holder.
                    if (this.mStatus == 0) {
                        pendingLoad = this.pendingRequest;
                        return pendingLoad.getHolder();
                    } else if (this.mStatus == 1) {
                        this.mStatus = 2;
                        startLoad(null);
                        pendingLoad = this.pendingRequest;
                        return pendingLoad.getHolder();
                    } else {
                        if (this.mStatus == 2) {
                            pendingLoad = this.pendingRequest;
                        } else {
                            pendingLoad = this.pendingRequest;
                        }
                        return pendingLoad.getHolder();
                    }
                }
            }
            // Reached when there is no pending request or its status is -1; the fresh load
            // replaces pendingRequest.
            this.mStatus = 2;
            this.pendingRequest = startLoad(null);
            return this.pendingRequest.getHolder();
        }
    }

    public final void rejectTimedOut(PendingLoad pendingLoad, Disposable disposable) {
        synchronized (this.mLock) {
            // A load with status -1 or 1 is left alone; any other status is cancelled, and the
            // disposable is destroyed on the background pool rather than the calling thread.
            if (!(pendingLoad.status == -1 || pendingLoad.status == 1)) {
                pendingLoad.cancel();
                ThreadPools.background.execute(() -> disposable.destroy());
                e11.i("Could not receive loaded message in a timely manner. Rejecting.");
            }
        }
    }
}
