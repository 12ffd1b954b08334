package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a wake lock while the speed reader runs: start() acquires it with a timeout, stop() releases it.
 */
public final class Sequencer {
    public final String tag;
    public final int flags;
    public final long timeoutMs;
    public final boolean referenceCounted;
    public PowerManager.WakeLock wakeLock;

    public Sequencer(String tag, int flags, long timeoutMs, boolean referenceCounted) {
        this.tag = tag;
        this.flags = flags;
        this.timeoutMs = timeoutMs;
        this.referenceCounted = referenceCounted;
    }

    // Bit 3 of the mask gives referenceCounted its default, false.
    public Sequencer(String tag, int flags, long timeoutMs, boolean referenceCounted, int mask) {
        this(tag, flags, timeoutMs, (mask & 8) == 0 && referenceCounted);
    }

    public final void start() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(flags, tag);
            wakeLock.setReferenceCounted(referenceCounted);
        }
        wakeLock.acquire(timeoutMs);
    }

    public final void stop() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
