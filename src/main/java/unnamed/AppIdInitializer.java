package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import javax.annotation.concurrent.GuardedBy;

/**
 * Reads the app id and the Google Play services version from the manifest metadata once
 * and keeps them.
 */
public final class AppIdInitializer {

  public static Object LOCK = new Object(); // Guards initialization.

  @GuardedBy("sLock")
  public static boolean initialized;

  public static String appId;
  public static int gmsVersion;

  // The metadata attribute in Android manifest that stores app's ID.
  private static final String APP_ID_KEY = "com.google.app.id";
  // The metadata attribute in Android manifest that stores gmscore version.
  private static final String GMSCORE_VERSION_KEY = "com.google.android.gms.version";

  /**
   * Runs at most once per process, even if the metadata is missing or the lookup fails. Later
   * calls return without retrying.
   */
  public static void initialize(Context applicationContext) {
    synchronized (LOCK) {
      if (initialized) {
        return;
      }

      initialized = true; // Just try to fetch metadata once.

      String packageName = applicationContext.getPackageName();
      PackageInfoProvider packageManager = PackageManagerHelper.from(applicationContext);
      try {
        Bundle metaData =
            packageManager.getApplicationInfo2(packageName, PackageManager.GET_META_DATA).metaData;
        // Without metadata, appId stays null and gmsVersion stays 0.
        if (metaData == null) {
          return;
        }

        appId = metaData.getString(APP_ID_KEY);
        // getInt returns 0 when the key is absent, so 0 also covers an undeclared version.
        gmsVersion = metaData.getInt(GMSCORE_VERSION_KEY);
      } catch (PackageManager.NameNotFoundException e) {
        ErrorReporter.report();
      }
    }
  }
}
