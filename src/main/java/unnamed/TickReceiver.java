/*
 * Broadcast receiver that reports every broadcast it gets to its AdSession as a(3), without
 * reading the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TickReceiver extends BroadcastReceiver {

    public final AdSession listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.listener.a(3);
    }

    public TickReceiver(AdSession session) {
        super();
        this.listener = session;
    }
}
