/*
 * Unpacks incoming binder transactions for the named receiver interface and passes each delivered
 * Bundle to the subclass's receiveBundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleReceiverStub extends BinderBase
implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transaction code 1 delivers a single Bundle.
        if (code == 1) {
            Bundle receivedBundle = ParcelHelper.readTyped(data, Bundle.CREATOR);
            this.receiveBundle(receivedBundle);
            // Writing the no-exception header tells the caller the call succeeded.
            reply.writeNoException();
            return true;
        }
        // Any other code reports the transaction as unhandled.
        return false;
    }
}
