package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its type ("inapp" or "subs"), the purchase data
 * JSON and the store's signature of that JSON.
 */
public final class Purchase {
    public final String itemType;
    public final String json;
    public final String signature;
    public final String orderId;
    public final String packageName;
    public final String sku;
    /** Milliseconds since the epoch. */
    public final long purchaseTime;
    public final int state;
    public final String payload;
    public final String token;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.signature = signature;
        JSONObject obj = new JSONObject(json);
        this.orderId = obj.optString("orderId");
        this.packageName = obj.optString("packageName");
        this.sku = obj.optString("productId");
        this.purchaseTime = obj.optLong("purchaseTime");
        this.state = obj.optInt("purchaseState");
        this.payload = obj.optString("developerPayload");
        this.token = obj.optString("token", obj.optString("purchaseToken"));
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + json;
    }
}
