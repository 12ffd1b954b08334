/*
 * Reads power state from the sticky battery-changed broadcast, which registerReceiver returns when
 * given a null receiver. getPowerFlags packs charging and interactive state into bits.
 * getBatteryLevel keeps a level fraction in static fields for a minute, under the class lock.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

public final class BatteryState {

    public static float cachedLevel = Float.NaN;
    public static long lastCheckTime;

    public static final IntentFilter BATTERY_FILTER = new IntentFilter("android.intent.action.BATTERY_CHANGED");

    // bit 1: plugged in, bit 2: screen interactive; -1 if unavailable
    @TargetApi(20)
    public static int getPowerFlags(Context context) {

        if (context != null && context.getApplicationContext() != null) {
            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, BATTERY_FILTER);
            // Any nonzero value in the low three bits of the plugged extra counts as charging.
            boolean charging = ((batteryIntent == null ? 0 : batteryIntent.getIntExtra("plugged", 0)) & 7) != 0;
            PowerManager powerManager = (PowerManager) context.getSystemService("power");

            if (powerManager == null)
                return -1;
            else {
                boolean interactive = e11.d() ? powerManager.isInteractive() : powerManager.isScreenOn();
                // Example: charging with the screen interactive returns 1 | 2 = 3.
                return (charging ? 1 : 0) | (interactive ? 2 : 0);
            }
        }

        return -1;
    }

    public static synchronized float getBatteryLevel(Context context) {
        // NaN marks that no level has been read yet, so it forces a fresh read.
        if (SystemClock.elapsedRealtime() - lastCheckTime < 60000 &&
                !Float.isNaN(cachedLevel))
            return cachedLevel;
        else {
            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, BATTERY_FILTER);

            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra("level", -1);
                int scale = batteryIntent.getIntExtra("scale", -1);
                // Example: level 45 with scale 100 gives 0.45.
                cachedLevel = level / (float) scale;
            }

            // Updated even when no intent came back, so a previously cached level is served for
            // another minute.
            lastCheckTime = SystemClock.elapsedRealtime();
            return cachedLevel;
        }
    }
}
