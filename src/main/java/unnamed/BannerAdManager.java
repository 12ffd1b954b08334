/*
 * Throttles banner load attempts through one lazily created shared instance. That instance holds
 * the last request time and a flag that makes overlapping requests return at once. Each accepted
 * request ends as a failure posted to the listener on the main thread, either immediately or once
 * the rest of the retry interval has passed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class BannerAdManager {
    public static BannerAdManager instance;
    public long lastRequestTime = 0;
    public int retryIntervalSec;
    public boolean loadInProgress = false;

    public static synchronized BannerAdManager getInstance() {
        if(instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public boolean isLoadInProgress() {
        synchronized (this) {
            return loadInProgress;
        }
    }

    public final void onLoadFailed(final BannerListener listener, final LoadError error) {
        lastRequestTime = System.currentTimeMillis();
        loadInProgress = false;
        AdLogManager.getLogger().log(AdLogger.Tag.CALLBACK, "onBannerAdLoadFailed()  error=" + error, 1);
        // The time is recorded and the flag cleared before the callback is posted, so the next
        // request measures its delay from this failure.
        new Handler(Looper.getMainLooper()).post(new BannerLoadFailedTask(listener, error));
    }

    public void requestLoad(final BannerListener listener, final LoadError error) {
        synchronized (this) {
            if(loadInProgress) return;

            long delta = System.currentTimeMillis() - lastRequestTime;
            // Example: with retryIntervalSec 30 and 10,000 ms since the last request, the failure
            // is posted 20,000 ms later. While lastRequestTime is still 0, the elapsed time is the
            // whole clock value, so the first request normally fails at once.
            if(delta > retryIntervalSec * 1000) {
                onLoadFailed(listener, error);
                return;
            }

            loadInProgress = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BannerAdManager.this.onLoadFailed(listener, error);
                }
            }, (retryIntervalSec * 1000) - delta);
        }
    }
}
