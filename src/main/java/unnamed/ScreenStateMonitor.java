/*
 * Tracks whether the screen is on and notifies per-view listeners when it turns on or off. The
 * first track call registers one shared broadcast receiver on the application context and sets
 * screenOn from PowerManager. After that, each screen-on or screen-off broadcast updates the flag
 * and calls every listener still in the weak map. Views are held weakly, so a garbage-collected
 * view drops its listener without an untrack call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.View;

import java.util.WeakHashMap;

public class ScreenStateMonitor {
    public static final WeakHashMap<View, ScreenListener> viewListeners = new WeakHashMap<>();
    public static final IntentFilter filter = new IntentFilter();
    public static final BroadcastReceiver receiver;
    public static boolean screenOn;
    public static boolean registered;

    static {
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (ScreenStateMonitor.class) {
                    // Any action other than screen-on counts as off; the filter only admits these
                    // two actions.
                    screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                }
                // Iterates under the same lock that track and untrack use, so the map cannot
                // change during the loop.
                synchronized (viewListeners) {
                    for (ScreenListener listener : viewListeners.values()) {
                        listener.onScreenChanged(screenOn);
                    }
                }
            }
        };
    }

    public static synchronized void register(Context context) {
        // The synchronized method already holds the class lock, so the inner checks repeat that
        // guard and the receiver is registered only once.
        if (!registered) {
            synchronized (ScreenStateMonitor.class) {
                if (!registered) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    screenOn = powerManager.isScreenOn();
                    // Registered on the application context, so the receiver is not tied to the
                    // view's own context.
                    context.getApplicationContext().registerReceiver(receiver, filter);
                    registered = true;
                }
            }
        }
    }

    public static void track(View view, ScreenListener listener) {
        register(view.getContext());
        synchronized (viewListeners) {
            viewListeners.put(view, listener);
        }
    }

    public static void untrack(View view) {
        // Nothing can be tracked before registration, because track registers first, so removal is
        // skipped.
        if (!registered) return;

        synchronized (viewListeners) {
            viewListeners.remove(view);
        }
    }

    public interface ScreenListener {
        void onScreenChanged(boolean screenOn);
    }

}
