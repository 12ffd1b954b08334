/*
 * Tries to resolve a failed Google Play services connection for a lifecycle callback, and does
 * nothing while that callback is not marked started. It takes one of four paths based on the
 * failure's ConnectionResult. It can start a GoogleApiActivity for request code 1, show the
 * availability error flow for user-resolvable codes with request code 2, or, for code 18, build a
 * dialog and register an UpdateDialogCallback that holds it. Otherwise it reports the failure,
 * with the client id, through onResolutionFailed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ConnectionResolutionTask implements Runnable {
    public final ConnectionLifecycleCallback callback;
    public final FailedConnection failure;

    public ConnectionResolutionTask(ConnectionLifecycleCallback callback, FailedConnection failure) {
        this.callback = callback;
        this.failure = failure;
    }

    @Override
    public final void run() {
        // The started check wraps the whole body, so a task that runs while the callback is not
        // started has no effect.
        if (this.callback.started) {
            ConnectionResult connectionResult = this.failure.result;
            if (connectionResult.a()) {
                LifecycleCallback lifecycleCallback = this.callback;
                // The failure's client id goes into the activity intent, and any result comes back
                // under request code 1.
                lifecycleCallback.a.startActivityForResult(GoogleApiActivity.a(lifecycleCallback.a(), connectionResult.c, this.failure.clientId, false), 1);
            } else if (this.callback.availability.isUserResolvableError(connectionResult.b)) {
                GoogleApiAvailability googleApiAvailability = this.callback.availability;
                Activity activity = this.callback.a();
                ConnectionLifecycleCallback callback2 = this.callback;
                // Request code 2 and the callback itself are passed along, so the callback is
                // involved in the outcome of this error flow.
                googleApiAvailability.zaa(activity, callback2.a, connectionResult.b, 2, callback2);
            } else if (connectionResult.b == 18) {
                // The dialog is built first and handed to UpdateDialogCallback, so that callback
                // holds the dialog it will act on.
                Dialog dialog = GoogleApiAvailability.zaa(this.callback.a(), this.callback);
                GoogleApiAvailability googleApiAvailability2 = this.callback.availability;
                googleApiAvailability2.zaa(this.callback.a().getApplicationContext(), new UpdateDialogCallback(this, dialog));
            } else {
                // Fallback when none of the earlier cases apply: the callback gets the raw result
                // and the failing client id.
                this.callback.onResolutionFailed(connectionResult, this.failure.clientId);
            }
        }
    }
}
