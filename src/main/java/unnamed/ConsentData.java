/*
 * Holds consent data as a key-to-value map inherited from ConsentBase, filled through builders.
 * parse copies each recognised key of a JSON object into that map. It also builds typed side
 * fields: a list of vendor entries and a CustomData holding the keys of a nested object. getStatus
 * and getZone turn the stored strings into enum values on their first call and cache the result.
 * Every write to a builder's data is preceded by ensureMutable on that builder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentData extends ConsentBase {
  public CustomData customData;
  public Status cachedStatus;
  public Zone cachedZone;
  public List<ConsentInfo> vendors;

  static {
    // When the class loads, builds a ConsentData with status and zone set to UNKNOWN and an empty
    // acceptedVendors array.
    ConsentBase.ConsentBuilder builder = new ConsentDataBuilder((byte) 0);
    builder.ensureMutable();
    builder.data.values.put("status", "UNKNOWN");
    builder.ensureMutable();
    builder.data.values.put("zone", "UNKNOWN");
    JSONArray acceptedVendors = new JSONArray();
    builder.ensureMutable();
    builder.data.values.put("acceptedVendors", acceptedVendors);
    builder.build();
  }

  public ConsentData() {
  }

  /**
   * Supplies the concrete instance that the shared builder fills, which is why build results can
   * be cast to ConsentData.
   */
  public static final class ConsentDataBuilder extends ConsentBase.ConsentBuilder {
    public ConsentDataBuilder(byte b) {
    }

    @Override public final ConsentBase newInstance() {
      return new ConsentData();
    }
  }

  /**
   * Holds the keys of a nested JSON object copied in by parse, readable through getString.
   */
  public static final class CustomData extends ConsentBase {
    public String detail;
    public String label;
    public static final class CustomDataBuilder extends ConsentBase.ConsentBuilder {
      public CustomDataBuilder(byte b) {
      }

      @Override public final ConsentBase newInstance() {
        return new CustomData((byte) 0);
      }
    }
    public CustomData() {
    }

    /**
     * Returns null for an absent key. A present key must map to a String because the value is
     * cast, yet parse can store any JSON value type here.
     */
    public final String getString(String key) {
      if (values.containsKey(key)) {
        return (String) values.get(key);
      }

      return null;
    }

    public CustomData(byte b) {
    }
  }

  public enum Status { UNKNOWN, NON_PERSONALIZED, PARTLY_PERSONALIZED, PERSONALIZED}

  public enum Zone { UNKNOWN, NONE, GDPR, CCPA }

  public enum TriState { UNKNOWN, TRUE, FALSE }

  /**
   * Starts from an empty builder, so a key missing from json leaves no entry in values; getStatus
   * and getZone then fall back to UNKNOWN. Numeric fields are read with has and then optInt or
   * optLong, so a value that is present but cannot be read as a number is stored as 0.
   */
  public static ConsentData parse(JSONObject json) {
    ConsentBase.ConsentBuilder builder = new ConsentDataBuilder((byte) 0);
    // The raw array is kept in values, and each element is also turned into a ConsentInfo for the
    // vendors field.
    JSONArray acceptedVendors = json.optJSONArray("acceptedVendors");
    if (acceptedVendors != null) {
      builder.ensureMutable();
      builder.data.values.put("acceptedVendors", acceptedVendors);
      ArrayList<ConsentInfo> vendorArrayList = new ArrayList<>();
      for (int i = 0; i < acceptedVendors.length(); i += 1) {
        // A JSONException on one element, such as an element that is not an object, skips only
        // that vendor; the rest are still parsed.
        try {
          JSONObject object = acceptedVendors.getJSONObject(i);
          final Integer vendorId = object.has("") ? Integer.valueOf(object.optInt("")) : null;
          final String vendorName = object.has("name") ? object.optString("name") : null;
          final String vendorStatus = object.has("status") ? object.optString("status") : null;
          final String vendorPolicyURL = object.has("policyUrl") ? object.optString("policyUrl") : null;

          ConsentInfo.Builder vendorBuilder = new ConsentInfo.Builder(vendorId, vendorName, vendorStatus, vendorPolicyURL, (byte) 0);
          JSONArray purposeIds = object.optJSONArray("purposeIds");
          // Each id array present on a vendor is stored twice: raw in values and as a parsed list
          // in the matching field. An absent array leaves its field untouched.
          if (purposeIds != null) {
            vendorBuilder.ensureMutable();
            vendorBuilder.data.values.put("purposeIds", purposeIds);
            List<Integer> ids = ConsentInfo.parseIds(purposeIds);
            vendorBuilder.ensureMutable();
            ((ConsentInfo) vendorBuilder.data).purposeIds = ids;
          }
          JSONArray featureIds = object.optJSONArray("featureIds");
          if (featureIds != null) {
            vendorBuilder.ensureMutable();
            vendorBuilder.data.values.put("featureIds", featureIds);
            List<Integer> ids = ConsentInfo.parseIds(featureIds);
            vendorBuilder.ensureMutable();
            ((ConsentInfo) vendorBuilder.data).featureIds = ids;
          }
          JSONArray legIntPurposeIds = object.optJSONArray("legIntPurposeIds");
          if (legIntPurposeIds != null) {
            vendorBuilder.ensureMutable();
            vendorBuilder.data.values.put("legIntPurposeIds", legIntPurposeIds);
            List<Integer> ids = ConsentInfo.parseIds(legIntPurposeIds);
            vendorBuilder.ensureMutable();
            ((ConsentInfo) vendorBuilder.data).legIntPurposeIds = ids;
          }
          vendorArrayList.add((ConsentInfo) vendorBuilder.build());
        } catch (JSONException ignored) {
        }
      }
      // vendors is set only when acceptedVendors is present, so otherwise it stays null.
      builder.ensureMutable();
      ((ConsentData) builder.data).vendors = vendorArrayList;
    }
    if (json.has("vendorListVersion")) {
      Integer vendorListVersion = json.optInt("vendorListVersion");
      builder.ensureMutable();
      builder.data.values.put("vendorListVersion", vendorListVersion);
    }
    if (json.has("createdAt")) {
      Long createdAt = json.optLong("createdAt");
      builder.ensureMutable();
      builder.data.values.put("createdAt", createdAt);
    }
    if (json.has("updatedAt")) {
      Long updatedAt = json.optLong("updatedAt");
      builder.ensureMutable();
      builder.data.values.put("updatedAt", updatedAt);
    }
    if (json.has("status")) {
      String status = json.optString("status");
      builder.ensureMutable();
      builder.data.values.put("status", status);
    }
    if (json.has("zone")) {
      String zone = json.optString("zone");
      builder.ensureMutable();
      builder.data.values.put("zone", zone);
    }
    JSONObject custom = json.optJSONObject("");
    if (custom != null) {
      builder.ensureMutable();
      builder.data.values.put("", custom);
      // Copies each key of the nested object, with its value unchanged, into a new CustomData
      // attached to the result.
      ConsentBase.ConsentBuilder customBuilder = new CustomData.CustomDataBuilder((byte) 0);
      Iterator<String> keys = custom.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        if (custom.has(key)) {
          Object value = custom.opt(key);
          customBuilder.ensureMutable();
          customBuilder.data.values.put(key, value);
        }
      }
      CustomData customData = (CustomData) customBuilder.build();
      builder.ensureMutable();
      ((ConsentData) builder.data).customData = customData;
    }
    JSONObject sdk = json.optJSONObject("sdk");
    if (sdk != null) {
      builder.ensureMutable();
      builder.data.values.put("sdk", sdk);
    }
    if (json.has("payload")) {
      String payload = json.optString("payload");
      builder.ensureMutable();
      builder.data.values.put("payload", payload);
    }
    return (ConsentData) builder.build();
  }

  /**
   * Parses the stored status once and caches it, so values written later are not reflected.
   * valueOf is case-sensitive and the cast fails for non-strings. So "PERSONALIZED" gives
   * PERSONALIZED, while "personalized" or a number gives UNKNOWN.
   */
  public final Status getStatus() {
    if (cachedStatus == null) {
      Status parsedStatus = Status.UNKNOWN;
      Object value = values.get("status");
      try {
        if (value != null) {
          parsedStatus = Status.valueOf((String) value);
        }
      } catch (Exception ignored) {
      }
      cachedStatus = parsedStatus;
    }
    return cachedStatus;
  }

  /**
   * Uses the same lazy, cached parse for zone. "CCPA" gives Zone.CCPA; anything that is not an
   * exact constant name gives UNKNOWN.
   */
  public final Zone getZone() {
    if (cachedZone == null) {
      Zone parsedZone = Zone.UNKNOWN;
      Object value = values.get("zone");
      try {
        if (value != null) {
          parsedZone = Zone.valueOf((String) value);
        }
      } catch (Exception ignored) {
      }
      cachedZone = parsedZone;
    }
    return cachedZone;
  }
}
