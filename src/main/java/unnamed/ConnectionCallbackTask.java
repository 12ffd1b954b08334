/*
 * Runnable that acts on a ConnectionResult for the listener it was built with. A result for which
 * b() is false is forwarded to the entry in callback.this$0.h keyed by callback.b. Otherwise it
 * sets callback.e and calls callback.a.a: with c and d when a.i() is true and c is set, or else
 * with null and an empty set.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;

public final class ConnectionCallbackTask implements Runnable {
    public final qx0.c callback;
    public final ConnectionResult result;

    public ConnectionCallbackTask(qx0.c connectionListener, ConnectionResult connectionResult) {
        this.callback = connectionListener;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        if (!this.result.b()) {
            this.callback.this$0.h.get(this.callback.b).a(this.result);
            return;
        }

        this.callback.e = true;
        if (this.callback.a.i()) {
            if (this.callback.e && this.callback.c != null) {
                this.callback.a.a(this.callback.c, this.callback.d);
            }

        } else {
            try {
                this.callback.a.a(null, Collections.emptySet());
            } catch (SecurityException e) {
                // A SecurityException from that call is reported to the same map entry as a new
                // ConnectionResult with code 10.
                fix.a();
                this.callback.this$0.h.get(this.callback.b).a(new ConnectionResult(10));
            }
        }
    }
}
