/*
 * Runnable that, when run, passes a ConnectionResult with status code 4 to the connection listener
 * held as the session's callbacks.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ResultNotifier implements Runnable {
    public final SignInSession session;

    public ResultNotifier(SignInSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException if the session's callbacks are not this listener
        // type.
        ApiClient2.ConnectionListener connectionListener = (ApiClient2.ConnectionListener) this.session.callbacks;
        connectionListener.onConnectionResult(new ConnectionResult(4));
    }
}
