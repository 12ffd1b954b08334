package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing service (version 3, the IInAppBillingService AIDL that
 * IabHelper binds to). No store is reachable here, so it answers unpaid: billing is supported,
 * nothing is owned, no product details are known, and a purchase flow is refused as billing
 * unavailable. Only tests fill ownedPurchases; nothing in the app does.
 */
public interface BillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** The binder a bound service hands out; asInterface turns it back into the service. */
    class Stub extends Binder implements BillingService {
        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /** Purchases the stand-in reports as owned: {type, sku, json, signature}. Tests only. */
        public static final List<String[]> ownedPurchases = new ArrayList<>();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BillingService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BillingService ? (BillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            return response(4); // ITEM_UNAVAILABLE: the stand-in sells nothing
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return response(3); // BILLING_UNAVAILABLE
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = response(0);
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
            synchronized (ownedPurchases) {
                for (String[] p : ownedPurchases) {
                    if (!p[0].equals(type)) continue;
                    skus.add(p[1]);
                    data.add(p[2]);
                    signatures.add(p[3]);
                }
            }
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (ownedPurchases) {
                for (String[] p : ownedPurchases) {
                    if (p[2].contains("\"" + purchaseToken + "\"")) {
                        ownedPurchases.remove(p);
                        return 0;
                    }
                }
            }
            return 8; // ITEM_NOT_OWNED
        }

        private static Bundle response(int code) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", code);
            return bundle;
        }
    }
}
