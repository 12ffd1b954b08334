/*
 * Starts a service with an intent and holds a shared, lazily created, reference-counted wake lock
 * for a one-minute timeout per start. All work runs under SYNC_LOCK, and an intent already
 * carrying the marker extra does not acquire again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;

public final class WakefulIntentStarter {

    /**
     * One minute, i.e. 60000 ms, passed to each acquire.
     */
    public static final long WAKE_LOCK_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(1L);

    public static final Object SYNC_LOCK = new Object();
    @GuardedBy("WakeLockHolder.syncObject")
    public static WakeLockCompat wakeLock;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (SYNC_LOCK) {
            if (wakeLock == null) {
                WakeLockCompat lock =
                        new WakeLockCompat(context, 1, "wake:com.google.firebase.iid.WakeLockHolder");
                wakeLock = lock;
                lock.wakeLock.setReferenceCounted(true);
                lock.referenceCounted = true;
            }
            // Read before marking, so an intent resent with the flag already set skips the acquire
            // below.
            boolean hasWakeLock = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
            intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
            ComponentName startService = context.startService(intent);
            // If no service matched, null is returned with no lock taken.
            if (startService == null) {
                return null;
            }
            if (!hasWakeLock) {
                wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
            }
            return startService;
        }
    }

}
