/*
 * Reports tracking error code "1003" to the sender when a tracking request completes
 * unsuccessfully; success triggers nothing.
 */
package unnamed;

import com.appodealx.sdk.utils.HttpTools;

public class TrackingCallback implements HttpTools.TrackingListener {
	public final TrackingSender callback;

	public TrackingCallback(TrackingSender callback) {
		this.callback = callback;
	}

	@Override
	public void onComplete(boolean isSuccess) {
		if (!isSuccess) {
			callback.fireErrorTracking("1003");
		}
	}
}
