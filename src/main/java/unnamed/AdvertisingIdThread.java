/*
 * Runs on its own thread to read the app's manifest metadata and, only when the Google Play
 * services version key is present, fetch the advertising ID through AdvertisingIdHelper and build
 * a message from it. fix.log() is called at each stage, and any exception ends the run quietly
 * inside the catch.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Looks up the Google Advertising ID when the Google Play services metadata is present.
 */
public final class AdvertisingIdThread extends Thread {
    public final Activity activity;

    public AdvertisingIdThread(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            fix.log();

            final ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA
            );

            final Bundle metaData = appInfo.metaData;

            if (!metaData.containsKey("com.google.android.gms.version")) {
                fix.log();

                return;
            }
            fix.log();
            final String googleAdId = AdvertisingIdHelper.getInstance().getAdvertisingId(activity);

            // A null or empty ID skips building the message.
            if (!TextUtils.isEmpty(googleAdId)) {
                final String message = "GAID is: " + googleAdId + " (use this for test devices)";
                fix.log();
            }
        } catch (Exception ignored) {
            // Any failure, such as a failed package lookup or a missing metadata bundle, is
            // swallowed here so nothing escapes the thread.
            fix.log();
        }
    }
}
