/*
 * A TimeSource backed by SystemClock.elapsedRealtime, which counts milliseconds since boot,
 * including deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements TimeSource {

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
