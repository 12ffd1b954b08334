package unnamed;

import com.google.android.gms.internal.ads.zzang;

import org.json.JSONObject;

@KeepAnnotation
public final class ResponseData {
  public final String label;
  public final String adSlotId;
  public final String token;
  public final JSONObject extras;
  public final boolean enabled;
  public final boolean verified;

  /**
   * Stores the fields as given, except adSlotId, which is read from responseInfo; a null
   * responseInfo throws NullPointerException.
   */
  public ResponseData(String label, zzang responseInfo, String token, JSONObject extras, boolean enabled, boolean verified) {
    this.adSlotId = responseInfo.a;
    this.extras = extras;
    this.label = label;
    this.token = token;
    this.enabled = enabled;
    this.verified = verified;
  }
}
