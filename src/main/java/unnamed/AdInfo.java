/*
 * Reads one ad response's HTTP headers into public fields (several URLs, an identifier, a price
 * and a close time) and keeps the JSON body. The constructor does all the work through getHeader,
 * and it writes the close time into the JSON object it was given.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {

  public final String displayManager;
  public final String demandSource;
  public final String clickUrl;
  public final String impressionUrl;
  public final String fillUrl;
  public final String finishUrl;
  public final String errorUrl;
  public final String identifier;
  public final JSONObject json;

  public double price;

  /**
   * Price falls back to 0 when the header is absent or empty, and also when it is not a valid
   * double. For example, "1.25" gives 1.25 but "abc" gives 0.
   */
  public AdInfo(final Map<String, List<String>> headers, final JSONObject json) {
    displayManager = getHeader(headers, "X-Appodeal-Displaymanager");
    demandSource = getHeader(headers, "X-Appodeal-Demand-Source");
    clickUrl = getHeader(headers, "X-Appodeal-Url-Click");
    impressionUrl = getHeader(headers, "X-Appodeal-Url-Impression");
    fillUrl = getHeader(headers, "X-Appodeal-Url-Fill");
    finishUrl = getHeader(headers, "X-Appodeal-Url-Finish");
    errorUrl = getHeader(headers, "X-Appodeal-Url-Error");
    identifier = getHeader(headers, "X-Appodeal-Identifier");
    final String headerPrice = getHeader(headers, "X-Appodeal-Price");
    if (!TextUtils.isEmpty(headerPrice)) {
      try {
        price = Double.valueOf(headerPrice);
      } catch (NumberFormatException error) {
        price = 0;
        fix.log();
      }
    } else {
      price = 0;
    }
    final String headerCloseTime = getHeader(headers, "X-Appodeal-Close-Time");
    long closeTime = 0;
    if (!TextUtils.isEmpty(headerCloseTime)) {
      try {
        closeTime = Long.valueOf(headerCloseTime);
      } catch (NumberFormatException error) {
        fix.log();
      }
    }
    // The caller's JSON instance is kept, so the close_time key written below shows up in the
    // caller's object too. Its value is 0 when the header is missing or is not a long.
    this.json = json;
    if (json != null) {
      try {
        json.put("close_time", closeTime);
      } catch (JSONException error) {
        fix.log();
      }
    }
  }

  /**
   * Returns the first value listed under the exact header name. Returns null when the name is
   * absent, maps to null, or has an empty list.
   */
  public final String getHeader(Map<String, List<String>> headers, String name) {
    if (headers.containsKey(name)) {
      List<String> headersList = headers.get(name);
      if (headersList != null && headersList.size() > 0) {
        return headersList.get(0);
      }
    }
    return null;
  }
}
