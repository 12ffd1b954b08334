/*
 * Wraps a connection to the Play Store in-app billing service at API version 3. startSetup binds
 * the service, and onServiceConnected checks in-app and subscription support and reports the
 * outcome to a SetupListener. After that, queryPurchases, querySkuDetails, launchPurchaseFlow and
 * consume make synchronous calls on the bound BillingService. Each of these first checks that the
 * helper is not disposed and holds a service, and returns failures as IabResult codes: negative
 * codes for errors raised in this class, the service's own codes otherwise. A failed setup result
 * disposes the helper, which unbinds and clears its context, service and listeners, and a disposed
 * helper cannot be set up again.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class IabHelper implements ServiceConnection {
    /**
     * Written by the binding callback and dispose and read by the other methods, hence volatile.
     * setupDone becomes true only after the in-app support check passes; disposed is never reset,
     * so a disposed helper stays unusable.
     */
    public volatile boolean setupDone;
    public volatile boolean disposed;
    /**
     * Application context taken in the constructor; dispose sets it to null, so methods read it
     * only after checking disposed.
     */
    public Context context;
    public BillingService service;
    /**
     * Receives the setup result and the dispose notification; dispose drops it right after calling
     * onDispose.
     */
    public IabHelper.SetupListener listener;
    public boolean subscriptionsSupported;
    /**
     * Together with the next four fields, describes the purchase launched last. It stays true
     * after a successful launch, so further launchPurchaseFlow calls only log a warning and
     * return.
     */
    public boolean purchaseInProgress;
    public String pendingSku;
    public int requestCode;
    public String itemType;
    public PurchaseListener purchaseListener;
    /**
     * Key passed to SignatureVerifier for every non-test purchase in queryPurchases.
     */
    public final String base64PublicKey;
    /**
     * Unix seconds of the last logged missing-service error. It is static, so all instances share
     * it and the notice appears at most once per 3600 seconds across helpers.
     */
    public static int lastErrorTime;

    /**
     * Keeps the application context rather than the one passed in; pendingSku and itemType start
     * empty rather than null.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
        this.context = ctx.getApplicationContext();
        this.pendingSku = "";
        this.itemType = "";
    }

    /**
     * Runs only once per helper: a disposed or already set-up helper just logs a warning. The bind
     * intent is limited to the Play Store package and is bound only if the package manager
     * resolves a service for it, in which case the result arrives later in onServiceConnected.
     * Without a matching service, code 3 (Billing Unavailable) is reported synchronously through
     * notifyResult.
     */
    public final void startSetup(IabHelper.SetupListener listener) {
        if (this.disposed) {
            Logger.warn("IabHelper", "IabHelper was disposed of");
        } else if (this.setupDone) {
            Logger.warn("IabHelper", "IAB helper is already set up");
        } else {
            Logger.debug("IabHelper", (CharSequence) "Starting in-app billing setup");
            this.listener = listener;
            Intent iap = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            iap.setPackage("com.android.vending");
            Context context = this.context;
            PackageManager pkgManager = context.getPackageManager();
            List services = pkgManager.queryIntentServices(iap, 0);
            if (services != null && !services.isEmpty()) {
                this.context.bindService(iap, this, 1);
            } else {
                // report the missing service at most once an hour
                int currentTime = UriUtils.currentUnixSeconds();
                // Math.abs keeps the throttle working if the clock moves backwards. For example,
                // an error at 10,000 s after one logged at 7,000 s is 3,000 apart and stays
                // silent, while one at 11,000 s logs and moves the stamp.
                if (Math.abs(currentTime - lastErrorTime) > 3600) {
                    lastErrorTime = currentTime;
                    Logger.notice("IabHelper", "Billing service unavailable on this device");
                }

                // notifyResult hands this to the listener and disposes the helper if the result
                // counts as a failure.
                this.notifyResult(new IabResult(3, "Billing service unavailable on this device"));
            }
        }
    }

    public final boolean isSubscriptionsSupported() {
        return this.subscriptionsSupported;
    }

    /**
     * Ignored after dispose. The service is stored before any check so that dispose can clear it.
     * The in-app check must return 0, otherwise its code is reported and setup ends there;
     * subscription support is optional and only sets a flag.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (!this.disposed) {
            Logger.debug("IabHelper", (CharSequence) "Billing service connected");
            BillingService billingService = BillingService.Stub.asInterface(service);
            Context context = this.context;
            final String packageName = context.getPackageName();
            int i;
            this.service = billingService;

            try {
                Logger.debug("IabHelper", (CharSequence) "Checking for in-app billing 3 support");
                try {
                    i = billingService.isBillingSupported(3, packageName, "inapp");
                } catch (Throwable e) {
                    Logger.debug("IabHelper", (CharSequence) ("IInAppBillingService error: " + e), e);
                    // A call that throws is turned into -1008 (Unknown error) and reported like
                    // any non-zero response.
                    i = -1008;
                }
                if (i != 0) {
                    Logger.notice("IabHelper", "Error checking for billing v3 support // " + getResponseDescription(i));
                    this.notifyResult(new IabResult(i, "Error checking for billing v3 support"));
                    return;
                }
                Logger.debug("IabHelper", (CharSequence) "In-app billing v3 supported");
                int subsResponse = billingService.isBillingSupported(3, packageName, "subs");
                if (subsResponse == 0) {
                    Logger.debug("IabHelper", (CharSequence) "Subscriptions AVAILABLE");
                    this.subscriptionsSupported = true;
                } else {
                    Logger.notice("IabHelper", "Subscriptions NOT AVAILABLE // response=" + getResponseDescription(subsResponse));
                }
                // Set only after both checks and before the success result is delivered, so a
                // listener reacting to success can already launch purchases.
                this.setupDone = true;
            } catch (RemoteException e) {
                Logger.notice("IabHelper", "RemoteException while setting up in-app billing");
                this.notifyResult(new IabResult(-1001, "RemoteException while setting up in-app billing"));
                return;
            } catch (NullPointerException e) {
                Logger.notice("IabHelper", "NullPointerException while setting up in-app billing");
                this.notifyResult(new IabResult(-1001, "NullPointerException while setting up in-app billing"));
                return;
            } catch (Throwable e) {
                Logger.debug("IabHelper", (CharSequence) "Exception while setting up in-app billing", e);
                this.notifyResult(new IabResult(-1008, "Exception while setting up in-app billing"));
                return;
            }

            this.notifyResult(new IabResult(0, "Setup successful"));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug("IabHelper", (CharSequence) "Billing service disconnected");
        this.dispose();
    }

    /**
     * Unbinding is attempted even if setup never bound. An IllegalArgumentException from it is
     * logged only when lastErrorTime is more than an hour from now; other errors are logged at
     * debug level. State is cleared before onDispose runs, so the listener sees a helper already
     * marked disposed.
     */
    public final void dispose() {
        Logger.debug("IabHelper", (CharSequence) "Disposing");
        try {
            Context context = this.context;
            if (context != null) {
                context.unbindService(this);
            }
        } catch (Throwable e) {
            if (e instanceof IllegalArgumentException) {
                int currentTime = UriUtils.currentUnixSeconds();
                if (Math.abs(lastErrorTime - currentTime) > 3600) {
                    Logger.notice("IabHelper", e.toString());
                }
            } else {
                Logger.debug("IabHelper", (CharSequence) "Exception while disposing", e);
            }
        }

        this.setupDone = false;
        this.disposed = true;
        this.context = null;
        this.service = null;
        this.purchaseListener = null;
        SetupListener setupListener = this.listener;
        if (setupListener != null) {
            setupListener.onDispose();
        }

        this.listener = null;
    }

    /**
     * The listener gets the result before dispose runs, because dispose drops the listener after
     * calling onDispose. A failed result therefore reaches onResult first and then onDispose.
     */
    public final void notifyResult(IabResult result) {
        SetupListener setupListener = this.listener;
        if (setupListener != null) {
            setupListener.onResult(result);
        }

        if (result.isFailure()) {
            this.dispose();
        }
    }

    /**
     * Pages through getPurchases with the continuation token until none is returned, collecting
     * purchases keyed by SKU, so a later page with the same SKU replaces the earlier one. A call
     * failure, a non-zero response or a bundle missing a list returns that error together with the
     * purchases gathered so far. Purchases that fail signature checks are left out, and they turn
     * a clean finish into -1003.
     */
    public final IabResult queryPurchases(String itemType) {
        BillingService service = this.service;
        if (!this.disposed && service != null) {
            Logger.debug("IabHelper", (CharSequence) ("Querying purchases // itemType=" + itemType));
            Context context = this.context;
            String packageName = context.getPackageName();
            String continuationToken = null;
            HashMap<String, Purchase> purchases = new HashMap<>();
            boolean alienPurchases = false;

            while (true) {
                ArrayList ownedSkus;
                Bundle ownedItems;
                try {
                    Bundle response = service.getPurchases(3, packageName, itemType, continuationToken);
                    // A null bundle throws here and takes the same -1001 path as a
                    // RemoteException.
                    Objects.requireNonNull(response);
                    ownedItems = response;
                } catch (Throwable e) {
                    if (e instanceof RemoteException) {
                        Logger.notice("IabHelper", "Exception while getting purchases: " + e);
                    } else {
                        Logger.debug("IabHelper", (CharSequence) "Exception while getting purchases", e);
                    }

                    IabResult result2 = new IabResult(-1001, "RemoteException while getting purchases");
                    result2.addPurchases(purchases);
                    return result2;
                }

                int resultCode = getResponseCode(ownedItems);
                if (resultCode != 0) {
                    String errMsg2 = "Querying purchases failed // " + getResponseDescription(resultCode);
                    // Code 3 (Billing Unavailable) is logged only as a notice; every other failing
                    // code is logged as an error.
                    if (resultCode == 3) {
                        Logger.notice("IabHelper", errMsg2);
                    } else {
                        Logger.error("IabHelper", errMsg2);
                    }

                    IabResult result = new IabResult(resultCode, null, 2);
                    result.addPurchases(purchases);
                    return result;
                }

                ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                Logger.debug("IabHelper", (CharSequence) ("Purchases received // response=" + resultCode + " / ownedSkus=" + ownedSkus));
                // All three lists must be present; otherwise the result is -1002 (Bad response
                // received) with the purchases from earlier pages.
                if (ownedSkus == null || purchaseDataList == null || signatureList == null) {
                    Logger.error("IabHelper", "Bundle returned from getPurchases() doesn't contain required fields // bundle keys=" + ownedItems.keySet());
                    IabResult result = new IabResult(-1002, null, 2);
                    result.addPurchases(purchases);
                    return result;
                }

                // The three lists are read at the same index, so the service is expected to return
                // them in step, one entry per owned item.
                int size = purchaseDataList.size();

                for (int i = 0; i < size; ++i) {
                    String purchaseData = (String) purchaseDataList.get(i);
                    String signature = (String) signatureList.get(i);
                    String sku = (String) ownedSkus.get(i);
                    String infoForLog = "sku=" + sku + " / signature=" + signature + " / data=" + purchaseData;
                    // An entry whose data contains this marker, in any letter case, is skipped
                    // entirely: not verified, not stored and not counted as a failure.
                    if (!StringsKt.contains(purchaseData, "auto.repeat.LP", true)) {
                        // SKUs starting with android.test. (case-sensitive) skip the signature
                        // check. Instead the SKU parsed from the data must equal the listed one,
                        // otherwise the entry counts as a signature failure.
                        boolean testSku = StringsKt.startsWith(sku, "android.test.", false);
                        if (!testSku && !SignatureVerifier.verify(this.base64PublicKey, purchaseData, signature)) {
                            Logger.notice("IabHelper", "Purchase signature verification failed: " + infoForLog);
                            alienPurchases = true;
                        } else {
                            try {
                                Purchase purchase = new Purchase(itemType, purchaseData, signature);
                                if (testSku && !sku.equals(purchase.sku)) {
                                    Logger.notice("IabHelper", "Purchase signature verification failed: " + infoForLog);
                                    alienPurchases = true;
                                    continue;
                                }
                                // An empty token is only logged; the purchase is still kept, and
                                // consume later rejects it with -1007.
                                if (purchase.token.length() == 0) {
                                    Logger.error("IabHelper", "Purchase token is null or empty: " + infoForLog);
                                }
                                purchases.put(purchase.sku, purchase);
                            } catch (Throwable e) {
                                Logger.debug("IabHelper", (CharSequence) ("Cannot create a Purchase: " + infoForLog), e);
                            }
                        }
                    }
                }

                // A missing or empty token ends the paging. For example, one invalid signature on
                // any page makes the final code -1003, while every valid purchase is still
                // returned.
                continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                if (continuationToken == null || continuationToken.length() == 0) {
                    resultCode = alienPurchases ? -1003 : 0;
                    IabResult result = new IabResult(resultCode, null, 2);
                    result.addPurchases(purchases);
                    return result;
                }

                Logger.debug("IabHelper", (CharSequence) ("Continuation token=" + continuationToken));
            }
        } else {
            Logger.notice("IabHelper", "IabHelper was disposed of");
            String message = "IabHelper was disposed of";
            return new IabResult(-1000, message);
        }
    }

    /**
     * Makes one getSkuDetails call for all given SKUs. A non-empty details list means success
     * whatever the bundle's response code; only an empty or missing list is interpreted through
     * that code.
     */
    public final IabResult querySkuDetails(String itemType, List<String> skus) {
        BillingService service = this.service;
        if (!this.disposed && service != null) {
            Logger.debug("IabHelper", (CharSequence) ("Querying SKU details // itemType=" + itemType + " / items=" + skus));
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList(skus));

            Bundle skuDetailsResponse;
            try {
                Context context = this.context;
                String packageName = context.getPackageName();
                skuDetailsResponse = service.getSkuDetails(3, packageName, itemType, querySkus);
                Objects.requireNonNull(skuDetailsResponse);
            } catch (Throwable e) {
                if (e instanceof RemoteException) {
                    Logger.notice("IabHelper", "Exception while getting sku details: " + e);
                } else {
                    Logger.debug("IabHelper", (CharSequence) "Exception while getting sku details", e);
                }

                return new IabResult(-1001, "RemoteException while getting sku details");
            }

            ArrayList<String> detailsList = skuDetailsResponse.getStringArrayList("DETAILS_LIST");
            if (detailsList != null && !detailsList.isEmpty()) {
                // initial capacity of the details map, at least 16
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(detailsList, 10));
                if (capacity < 16) {
                    capacity = 16;
                }

                // Keeps the order of the response; a repeated productId keeps only its last entry
                // before everything is copied into the result's map.
                HashMap skuDetailsMap = new LinkedHashMap<>(capacity);
                for (String item : detailsList) {
                    SkuDetails skuDetails = new SkuDetails(item);
                    skuDetailsMap.put(skuDetails.productId, skuDetails);
                }

                IabResult skuResult = new IabResult(0, null, 2);
                // The result's map is created here if the constructor left it null.
                if (skuResult.skuDetails == null) {
                    skuResult.skuDetails = new HashMap<>();
                }
                HashMap details = skuResult.skuDetails;
                if (details != null) {
                    details.putAll(skuDetailsMap);
                }
                return skuResult;
            } else {
                int responseCode = getResponseCode(skuDetailsResponse);
                // Code 0 without details is treated as malformed and becomes -1002 (Bad response
                // received); any other code is returned as is, for example 4 for Item unavailable.
                if (responseCode == 0) {
                    Logger.error("IabHelper", "getSkuDetails() returned a bundle with neither an error nor a detail list");
                    return new IabResult(-1002, null, 2);
                } else {
                    Logger.debug("IabHelper", (CharSequence) ("getSkuDetails() failed: " + getResponseDescription(responseCode)));
                    return new IabResult(responseCode, null, 2);
                }
            }
        } else {
            Logger.notice("IabHelper", "IabHelper was disposed of");
            return new IabResult(-1000, "IabHelper was disposed of");
        }
    }

    /**
     * Outcomes before the buy intent is sent go to the listener, if one is given. A successful
     * launch only starts the purchase activity with requestCode and leaves purchaseInProgress set;
     * the purchase outcome comes back as that activity's result. The not-set-up,
     * already-in-progress and disposed cases only log a warning, without calling the listener.
     */
    public final void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode, PurchaseListener listener, String extraData) {
        BillingService service = this.service;
        if (!this.disposed && service != null) {
            if (!this.setupDone) {
                Logger.warn("IabHelper", "IAB helper is not set up");
            } else if (this.purchaseInProgress) {
                Logger.warn("IabHelper", "Purchasing is already in progress");
            } else {
                // Pending state is stored before the subscription check, so a rejected
                // subscription still overwrites the previous SKU, type, request code and listener.
                this.itemType = itemType;
                this.pendingSku = sku;
                this.requestCode = requestCode;
                this.purchaseListener = listener;
                // Rejected without setting purchaseInProgress, so another launch can follow at
                // once.
                if ("subs".equals(this.itemType) && !this.subscriptionsSupported) {
                    if (listener != null) {
                        listener.onPurchaseFinished(new IabResult(-1009, "Subscriptions are not available"), null);
                    }

                } else {
                    Logger.info("IabHelper", "Launching purchase flow for: " + sku + " (" + itemType + ") // requestCode=" + requestCode);
                    // Set before the service call so that another launch is refused while this one
                    // runs; each failure path below clears it again.
                    this.purchaseInProgress = true;

                    try {
                        Context context = this.context;
                        String packageName = context.getPackageName();
                        Bundle buyIntentBundle = service.getBuyIntent(3, packageName, sku, itemType, extraData);
                        int responseCode = getResponseCode(buyIntentBundle);
                        if (responseCode != 0) {
                            Logger.error("IabHelper", "Unable to buy item: " + getResponseDescription(responseCode));
                            this.purchaseInProgress = false;
                            if (listener != null) {
                                listener.onPurchaseFinished(new IabResult(responseCode, "Unable to buy item"), null);
                            }
                            return;
                        } else {
                            Parcelable buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            // A bundle without BUY_INTENT throws here and ends in the catch below
                            // as -1008.
                            Objects.requireNonNull(buyIntent);
                            PendingIntent purchaseIntent = (PendingIntent) buyIntent;
                            act.startIntentSenderForResult(purchaseIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                        }
                    } catch (Throwable e) {
                        String className = e.getClass().getSimpleName();
                        String errMsg = className + " while launching purchase flow for sku: " + sku;
                        int errCode;
                        // SendIntentException maps to -1004 (Send intent failed), RemoteException
                        // to -1001, and anything else, such as the missing intent above, to -1008.
                        if (e instanceof IntentSender.SendIntentException) {
                            errCode = -1004;
                        } else if (e instanceof RemoteException) {
                            errCode = -1001;
                        } else {
                            errCode = -1008;
                        }

                        Logger.debug("IabHelper", (CharSequence) errMsg, e);
                        this.purchaseInProgress = false;
                        if (listener != null) {
                            listener.onPurchaseFinished(new IabResult(errCode, errMsg), null);
                        }

                    }
                }
            }
        } else {
            Logger.warn("IabHelper", "IabHelper was disposed of");
        }
    }


    /**
     * Only in-app purchases can be consumed; other item types get -1010 without a service call.
     * Any non-zero service response is folded into -1010, with the service's description kept in
     * the message. On success the consumed purchase is attached to the result.
     */
    public final IabResult consume(Purchase purchase) {
        BillingService service = this.service;
        if (!this.disposed && service != null) {
            if (!this.setupDone) {
                String msg = "IAB helper is not set up";
                Logger.warn("IabHelper", msg);
                return new IabResult(-1000, msg);
            } else if (!"inapp".equals(purchase.itemType)) {
                String msg = "Items of type '" + purchase.itemType + "' cannot be consumed";
                Logger.warn("IabHelper", msg);
                return new IabResult(-1010, msg);
            } else {
                try {
                    String token = purchase.token;
                    String sku = purchase.sku;
                    // Without a token the service cannot be asked, so the result is -1007 (Missing
                    // token).
                    if (token.length() == 0) {
                        String msg = "PurchaseInfo is missing token for sku: " + sku + " // " + purchase;
                        Logger.warn("IabHelper", msg);
                        return new IabResult(-1007, msg);
                    } else {
                        Logger.debug("IabHelper", (CharSequence) ("Consuming sku: " + sku + ", token: " + token));
                        Context context = this.context;
                        String packageName = context.getPackageName();
                        int response = service.consumePurchase(3, packageName, token);
                        String msg;
                        if (response == 0) {
                            msg = "Successfully consumed sku: " + sku;
                            Logger.debug("IabHelper", (CharSequence) msg);
                            IabResult result = new IabResult(0, msg);
                            result.addPurchase(purchase);
                            return result;
                        } else {
                            msg = "Error consuming sku " + sku + ". " + getResponseDescription(response);
                            Logger.error("IabHelper", msg);
                            return new IabResult(-1010, msg);
                        }
                    }
                } catch (Throwable e) {
                    String msg = e.getClass().getSimpleName() + " while consuming purchase: " + purchase;
                    Logger.error("IabHelper", msg);
                    return new IabResult(-1010, msg);
                }
            }
        } else {
            Logger.notice("IabHelper", "IabHelper was disposed of");
            String message = "IabHelper was disposed of";
            return new IabResult(-1000, message);
        }
    }

    /**
     * A missing RESPONSE_CODE counts as 0 (OK). Integer and Long values are accepted, with a Long
     * narrowed by a cast; any other type is logged and mapped to 6 (Error).
     */
    public final int getResponseCode(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        int responseCode;
        if (code == null) {
            responseCode = 0;
        } else if (code instanceof Integer) {
            responseCode = (Integer) code;
        } else if (code instanceof Long) {
            responseCode = (int) ((Long) code).longValue();
        } else {
            String className = code.getClass().getName();
            Logger.error("IabHelper", "Unexpected type for bundle response code // javaClass=" + className);
            responseCode = 6;
        }

        return responseCode;
    }

    /**
     * Prefixes the text with the code: for example -1003 gives "-1003:Purchase signature
     * verification failed" and 7 gives "7:Item Already Owned". Unlisted codes give "Unknown", or
     * "Unknown IAB Helper Error" at -1000 or below, for example "-1011:Unknown IAB Helper Error".
     */
    public static final String getResponseDescription(int response) {
        String sResponse = null;
        switch (response) {
            case -1010:
                sResponse = "Invalid consumption attempt";
                break;
            case -1009:
                sResponse = "Subscriptions not available";
                break;
            case -1008:
                sResponse = "Unknown error";
                break;
            case -1007:
                sResponse = "Missing token";
                break;
            case -1006:
                sResponse = "Unknown purchase response";
                break;
            case -1005:
                sResponse = "User cancelled";
                break;
            case -1004:
                sResponse = "Send intent failed";
                break;
            case -1003:
                sResponse = "Purchase signature verification failed";
                break;
            case -1002:
                sResponse = "Bad response received";
                break;
            case -1001:
                sResponse = "Remote exception during initialization";
                break;
            case -1000:
                sResponse = "OK";
                break;
            case 1:
                sResponse = "User Canceled";
                break;
            case 2:
                sResponse = "Network Unavailable";
                break;
            case 3:
                sResponse = "Billing Unavailable";
                break;
            case 4:
                sResponse = "Item unavailable";
                break;
            case 5:
                sResponse = "Developer Error";
                break;
            case 6:
                sResponse = "Error";
                break;
            case 7:
                sResponse = "Item Already Owned";
                break;
            case 8:
                sResponse = "Item not owned";
                break;
            case 0:
                sResponse = "OK";
                break;
            default:
                sResponse = "Unknown";
                if (response <= -1000) {
                    sResponse = "Unknown IAB Helper Error";
                }
        }


        return response + ":" + sResponse;
    }
    /**
     * onResult receives the setup outcome; onDispose is called from dispose just before the
     * listener is dropped.
     */
    public interface SetupListener {
        void onDispose();

        void onResult(IabResult result);
    }

    /**
     * Every call in this class passes a null purchase, because only launch failures are reported
     * here.
     */
    public interface PurchaseListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

}
