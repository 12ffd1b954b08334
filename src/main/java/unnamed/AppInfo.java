/*
 * Holds four application descriptor strings. It merges them field by field into another instance
 * and renders them as a keyed map through the shared formatter.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class AppInfo extends ObjectStringifier {
  public String appName;
  public String appVersion;
  public String appId;
  public String appInstallerId;

  /**
   * Copies only non-empty fields onto target. A null or empty value here never clears what target
   * already holds.
   */
  public final void process(AppInfo target) {
    if (!TextUtils.isEmpty(this.appName)) {
      target.appName = this.appName;
    }
    if (!TextUtils.isEmpty(this.appVersion)) {
      target.appVersion = this.appVersion;
    }
    if (!TextUtils.isEmpty(this.appId)) {
      target.appId = this.appId;
    }
    if (!TextUtils.isEmpty(this.appInstallerId)) {
      target.appInstallerId = this.appInstallerId;
    }
  }
  
  @Override
  public final String toString()
  {
    HashMap map = new HashMap();
    map.put("appName", this.appName);
    map.put("appVersion", this.appVersion);
    map.put("appId", this.appId);
    map.put("appInstallerId", this.appInstallerId);
    return ObjectStringifier.formatObject(map);
  }

  @Override
  public final void process(ObjectStringifier other) {
    // Throws ClassCastException when other is not an AppInfo.
    process((AppInfo) other);
  }
}
