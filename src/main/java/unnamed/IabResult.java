/*
 * Carries a billing response code with a readable message and optional purchases keyed by SKU. The
 * constructor joins the caller's message with IabHelper's description of the code. isSuccess,
 * isCancelled and isFailure classify the code, and addPurchase and addPurchases merge purchases
 * into one lazily created map.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class IabResult
{
    public final int responseCode;
    public String message;
    public HashMap<String, Purchase> purchases;
    public HashMap<String, SkuDetails> skuDetails;
    
    public IabResult(final int responseCode, final String s) {
        this.responseCode = responseCode;
        this.message = s;
        final String responseDescription = IabHelper.getResponseDescription(responseCode);
        final String message = this.message;
        // A null or blank message is replaced by the description; otherwise the message becomes
        // e.g. "Timeout (response: <description>)".
        if (message == null || StringsKt.isBlank(message)) {
            this.message = responseDescription;
        }
        else {
            final StringBuilder sb = new StringBuilder();
            sb.append(this.message);
            sb.append(" (response: ");
            sb.append(responseDescription);
            sb.append(")");
            this.message = sb.toString();
        }
    }
    
    /**
     * When bit 2 of defaults is set, the message is dropped and only the code's description
     * remains.
     */
    public IabResult(final int responseCode, final String s, final int defaults) {
        this(responseCode, (defaults & 2) != 0 ? null : s);
    }
    
    public final HashMap<String, Purchase> getPurchases() {
        return this.purchases;
    }
    
    public final boolean isCancelled() {
        final int code = this.responseCode;
        return code == 1 || code == -1005;
    }
    
    /**
     * Any code other than 0 counts as failure, which includes the cancel codes 1 and -1005.
     */
    public final boolean isFailure() {
        final int code = this.responseCode;
        return code == 1 || code == -1005 || !this.isSuccess();
    }
    
    public final boolean isSuccess() {
        return this.responseCode == 0;
    }
    
    @Override
    public String toString() {
        return StringBuilders.create("IabResult: ").append(this.message).toString();
    }
    
    public final IabResult addPurchases(final Map<String, Purchase> map) {
        Intrinsics.checkNotNullParameter(map, "_purchases");
        // Later entries replace earlier ones that have the same key.
        if (this.purchases == null) {
            this.purchases = new HashMap<String, Purchase>();
        }
        final HashMap<String, Purchase> purchases = this.purchases;
        if (purchases != null) {
            purchases.putAll(map);
            return this;
        }
        return this;
    }
    
    public final IabResult addPurchase(final Purchase... array) {
        Intrinsics.checkNotNullParameter(array, "_purchases");
        // Purchases are keyed by sku, so a repeated sku keeps the last purchase; the map capacity
        // is at least 16.
        int i = AppUtilsKt.growCapacity(array.length);
        if (i < 16) {
            i = 16;
        }
        final LinkedHashMap<String, Purchase> m = new LinkedHashMap<String, Purchase>(i);
        for (final Purchase purchase : array) {
            m.put(purchase.sku, purchase);
        }
        this.addPurchases(m);
        return this;
    }
}
