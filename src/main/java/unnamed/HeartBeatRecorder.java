/*
 * Records heartbeat timestamps per key in the SharedPreferences file FirebaseAppHeartBeat,
 * accepting at most one beat per key each day. getInstance shares one recorder built from the
 * first context passed to it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class HeartBeatRecorder
{
    public static HeartBeatRecorder instance;
    public final SharedPreferences prefs;
    
    public HeartBeatRecorder(final Context context) {
        this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
    }
    
    public synchronized boolean recordHeartBeat(final String s, final long n) {
        if (!this.prefs.contains(s)) {
            this.prefs.edit().putLong(s, n).apply();
            return true;
        }
        // 86,400,000 ms is one day. With 1,000 stored, n = 86,401,000 is exactly one day later, so
        // it is stored and true returned. A clock moved backwards gives a negative gap and false.
        if (n - this.prefs.getLong(s, -1L) >= 86400000L) {
            this.prefs.edit().putLong(s, n).apply();
            return true;
        }
        return false;
    }
    
    public synchronized boolean recordGlobalHeartBeat(final long n) {
        return this.recordHeartBeat("fire-global", n);
    }
    
    public static synchronized HeartBeatRecorder getInstance(final Context context) {
        if (HeartBeatRecorder.instance == null) {
            HeartBeatRecorder.instance = new HeartBeatRecorder(context);
        }
        return HeartBeatRecorder.instance;
    }
}
