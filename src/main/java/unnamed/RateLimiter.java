/*
 * Lets an action through at most once per interval, measured with elapsedRealtime. Under a lock,
 * tryAcquire records the time and returns true only when the interval has passed since the last
 * success.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.ads.internal.zzbv;

import javax.annotation.concurrent.GuardedBy;

@KeepAnnotation
public final class RateLimiter {
    @GuardedBy("mLock")
    public long lastAcquireTime = Long.MIN_VALUE;

    public long intervalMillis;

    public Object lock = new Object();

    public RateLimiter(long millis) {
        this.intervalMillis = millis;
    }

    public final boolean tryAcquire() {
        synchronized (this.lock) {
            // Throws if the zzbv accessor returns null; the returned value is not used otherwise.
            if ((RealtimeClock) zzbv.zzer() == null) {
                throw new NullPointerException();
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Starting from Long.MIN_VALUE lets the first call succeed. With an interval of 1000
            // and a last time of 5000, a call at 5500 fails because 6000 > 5500, and a call at
            // 6000 succeeds.
            if (this.lastAcquireTime + this.intervalMillis > elapsedRealtime) {
                return false;
            }
            this.lastAcquireTime = elapsedRealtime;
            return true;
        }
    }
}
