/*
 * A Runnable that finishes a broadcast receiver's pending result, marking the asynchronous
 * broadcast as done. If the result is null, it does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;

public final class PendingResultFinisher implements Runnable {
    public final BroadcastReceiver.PendingResult result;

    public PendingResultFinisher(BroadcastReceiver.PendingResult result) {
        this.result = result;
    }

    @Override
    public final void run() {
        BroadcastReceiver.PendingResult pending = this.result;
        if (pending != null) {
            pending.finish();
        }
    }
}
