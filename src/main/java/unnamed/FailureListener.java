/*
 * Tracking callback that, when a ping reports failure, has its TrackingSender fire an error ping
 * with code 1001. Success does nothing.
 */
package unnamed;

import com.appodealx.sdk.utils.HttpTools;

public class FailureListener implements HttpTools.TrackingListener {

    public final TrackingSender sender;

    public FailureListener(TrackingSender trackingSender) {
        sender = trackingSender;
    }

    @Override
    public void onComplete(boolean success) {
        if (!success) {
            sender.fireErrorTracking("1001");
        }
    }
}
