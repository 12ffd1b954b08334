/*
 * Expires ad objects on the main thread once their lifetime in seconds has passed. trackExpiry
 * stores an ExpiryTask with a fixed deadline in the shared tasks map and posts it. cancelCallbacks
 * only unposts the task and keeps its deadline, and scheduleExpiry later reposts it for the time
 * still left, so pausing and resuming keeps the original expiry. A running task removes itself
 * from the map before calling its listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ExpiryManager {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class ExpiryTask<AdObjectType extends AdObject> implements Runnable {
        public AdObjectType adObject;
        public ExpiryListener<AdObjectType> listener;
        public long expiryTime;

        public ExpiryTask(AdObjectType adObject, ExpiryListener<AdObjectType> listener) {
            this.adObject = adObject;
            this.listener = listener;
            // The deadline is fixed at creation. For example, an exp time of 30 gives now plus
            // 30000 ms, and later rescheduling only uses whatever time is left.
            this.expiryTime = System.currentTimeMillis() + adObject.getExpTime() * 1000L;
        }

        @Override
        public void run() {
            // Removing the entry first means a later scheduleExpiry for the same ad does nothing
            // until the ad is tracked again.
            cancelExpiry(adObject);
            if (listener != null) {
                listener.onAdExpired(adObject);
            }
        }
    }

    public interface ExpiryListener<AdObjectType extends AdObject> {
        void onAdExpired(AdObjectType adObject);
    }

    @SuppressWarnings("unchecked")
    public static void trackExpiry(AdObject adObject, ExpiryListener listener) {
        // A null ad, or one without a positive exp time, is not tracked. Any earlier task for the
        // same ad is unposted before it is replaced, so its old timer cannot also fire.
        if (adObject != null && adObject.getExpTime() > 0) {
            cancelCallbacks(adObject);
            tasks.put(adObject, new ExpiryTask(adObject, listener));
            scheduleExpiry(adObject);
        }
    }

    /**
     * Unposts the task and forgets it without calling the listener.
     */
    public static void cancelExpiry(AdObject adObject) {
        if (adObject != null) {
            cancelCallbacks(adObject);
            tasks.remove(adObject);
        }
    }

    public static void cancelAllExpiry(Collection<? extends AdObject> adObjects) {
        if (adObjects != null) {
            for (AdObject adObject : adObjects) {
                cancelExpiry(adObject);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void scheduleExpiry(AdObject adObject) {
        if (adObject != null && adObject.getExpTime() > 0) {
            ExpiryTask expiryTask = tasks.get(adObject);
            if (expiryTask != null) {
                // If the deadline has already passed, for example while callbacks were cancelled,
                // the task runs at once on the calling thread instead of being posted.
                long remaining = expiryTask.expiryTime - System.currentTimeMillis();
                if (remaining > 0) {
                    // Removes any earlier posting of the same task, so it stays queued only once.
                    cancelCallbacks(adObject);
                    mainHandler.postDelayed(expiryTask, remaining);
                } else {
                    expiryTask.run();
                }
            }
        }
    }

    public static void scheduleAllExpiry(Collection<AdObject> adObjects) {
        if (adObjects != null) {
            for (AdObject adObject : adObjects) {
                scheduleExpiry(adObject);
            }
        }
    }

    /**
     * Removes only the pending postings. The map entry and its deadline stay, so scheduleExpiry
     * can resume the task.
     */
    public static void cancelCallbacks(AdObject adObject) {
        if (adObject != null) {
            ExpiryTask expiryTask = tasks.get(adObject);
            if (expiryTask != null) {
                mainHandler.removeCallbacks(expiryTask);
            }
        }
    }

    public static void cancelAllCallbacks(Collection<AdObject> adObjects) {
        if (adObjects != null) {
            for (AdObject adObject : adObjects) {
                cancelCallbacks(adObject);
            }
        }
    }

    /**
     * Keyed by the ad object itself, so lookups depend on its equals and hashCode.
     */
    public static Map<AdObject, ExpiryTask> tasks = new HashMap<>();
}
