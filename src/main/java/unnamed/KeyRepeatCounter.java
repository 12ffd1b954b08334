package unnamed;

import android.os.SystemClock;

/**
 * Paces a held key: tick() is true for the press itself, then, after a first pause, at a steady
 * rate while the key repeats. The owner clears the fields on release.
 */
public final class KeyRepeatCounter {
    public long startTime;
    public long lastTime;
    public int repeatCount;

    public final boolean tick() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
            lastTime = now;
            return true;
        }
        repeatCount++;
        if (now - startTime < 500 || now - lastTime < 150) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
