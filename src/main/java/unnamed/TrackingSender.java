/*
 * Sends tracking pings for an ad's start, end, progress and error events by filling macros into
 * URLs from the AdInfo config and firing them through HttpTools. A failed start, end or progress
 * ping reports back through fireErrorTracking, either from an inline listener or from a
 * FailureListener. The timestamp and the last position passed to trackProgress are shared state
 * carried by every later ping. The enabled flag is checked only by fireStartEvent.
 */
package unnamed;

import android.text.TextUtils;

import com.appodealx.sdk.utils.HttpTools;

public class TrackingSender {

    public final AdInfo config;
    /**
     * Stays -1 until trackProgress records a position; that value is then substituted into every
     * ping fired afterwards.
     */
    public int position = -1;
    public long timestamp;
    public boolean enabled = true;

    public TrackingSender(AdInfo config, long timestamp) {
        this.config = config;
        this.timestamp = timestamp;
    }

    public void fireStartEvent() {
        if (!enabled) {
            return;
        }
        fireTracking(config.startTrackingUrl, new HttpTools.TrackingListener() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    fireErrorTracking("");
                }
            }
        });
    }

    public void fireEndEvent() {
        fireTracking(config.endTrackingUrl, new HttpTools.TrackingListener() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    fireErrorTracking("");
                }
            }
        });
    }

    public void trackProgress(int position) {
        this.position = position;
        // FailureListener reports code 1001 back to fireErrorTracking when the progress ping
        // fails.
        fireTracking(config.progressTrackingUrl, new FailureListener(this));
    }

    public void fireErrorTracking(String errorCode) {
        // Skips the ping when the config has no error URL or no code was given.
        if (TextUtils.isEmpty(config.errorTrackingUrl) || TextUtils.isEmpty(errorCode)) {
            return;
        }
        if ("".equals(errorCode)) {
            enabled = false;
        }
        fireMacroUrl(config.errorTrackingUrl, timestamp, position, errorCode, null);
    }

    public final void fireTracking(String url, HttpTools.TrackingListener listener) {
        fireMacroUrl(url, timestamp, position, "", listener);
    }

    // Substitutes the macros; an empty url is fired as null.
    public final void fireMacroUrl(String url,
                              long timestamp,
                              int position,
                              String errorCode,
                              HttpTools.TrackingListener listener) {
        // All pings, including error pings, pass through here with the current timestamp and
        // position. The error code is substituted only for error pings; other pings pass an empty
        // code.
        if (!TextUtils.isEmpty(url)) {
            url = url
                    .replace("", String.valueOf(timestamp))
                    .replace("", String.valueOf(timestamp))
                    .replace("", String.valueOf(position))
                    .replace("", String.valueOf(position))
                    .replace("", errorCode)
                    .replace("", errorCode);
        } else {
            url = null;
        }
        HttpTools.fireUrl(url, listener);
    }

}
