/*
 * Measures time since reset() using SystemClock.elapsedRealtime.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedTimer {
    public final ClockSource clock;
    public long startedAt;

    public ElapsedTimer(ClockSource clock) {
        da0.a(clock);
        this.clock = clock;
    }

    /** 重置计时器 */
    public void reset() {
      this.startedAt = SystemClock.elapsedRealtime();
    }

    public boolean isExpired(long timeoutMs) {
      // Before any reset() startedAt is 0, so the timer counts as expired; after a reset at 1000
      // with a timeout of 500, it is not expired at 1500 but is at 1501.
      if (startedAt == 0) {
        return true;
      }
      return SystemClock.elapsedRealtime() - startedAt > timeoutMs;
    }
}
