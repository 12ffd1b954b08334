/*
 * Server side of a Binder interface named by the IAdapterCreator descriptor: dispatchTransaction
 * unpacks each incoming call and routes it to the abstract methods a subclass implements, and
 * asInterface turns a raw binder into an AdapterCreator for callers.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdapterCreatorStub extends BinderStub implements AdapterCreator {
    public AdapterCreatorStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    }

    public static AdapterCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder living in this process returns its own object here, so calls skip marshalling;
        // otherwise a proxy forwards them across processes.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
        if (queryLocalInterface instanceof AdapterCreator) {
            return (AdapterCreator) queryLocalInterface;
        }
        return new AdapterCreatorProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IInterface result;
        // Codes 1 and 3 each read an adapter name and reply with an interface, code 2 replies with
        // a boolean, and any other code returns false to report the transaction as not handled.
        if (code != 1) {
            if (code == 2) {
                boolean available = hasAdapter(data.readString());
                reply.writeNoException();
                ParcelWriter.writeBoolean(reply, available);
                return true;
            } else if (code != 3) {
                return false;
            } else {
                result = createAlternativeAdapter(data.readString());
            }
        } else {
            result = createAdapter(data.readString());
        }
        reply.writeNoException();
        ParcelWriter.writeStrongInterface(reply, result);
        return true;
    }
}
