/*
 * Binder stub that handles only transaction 1 by writing a no-exception header followed by the
 * version code given at construction. Every other transaction id makes dispatch return false. The
 * in parcel and the status are never read.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class MediationResponseMetadataStub extends BinderStub implements VersionService {
    public final int code;

    public MediationResponseMetadataStub(int versionCode) {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationResponseMetadata");
        this.code = versionCode;
    }

    private final boolean handleTransaction(int transactionId, Parcel in, Parcel out, int status) throws RemoteException {
        if (transactionId != 1) {
            return false;
        }
        int versionCode = getVersion();
        out.writeNoException();
        out.writeInt(versionCode);
        return true;
    }

    @Override // unnamed.VersionService
    public final int getVersion() throws RemoteException {
        return this.code;
    }

    @Override
    public final boolean dispatchTransaction(int transactionId, Parcel in, Parcel out, int status) {
        try {
            return handleTransaction(transactionId, in, out, status);
        } catch (Throwable thrown) {
            // Uses rethrow so that even a checked RemoteException leaves this method unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
