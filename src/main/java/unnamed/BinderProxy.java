/*
 * Sends synchronous binder transactions for one interface descriptor. createRequest returns a
 * parcel already headed by the interface token, and the caller writes its arguments into it. The
 * caller then passes that parcel to transactVoid or transact, and both of them recycle it
 * afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {

    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        descriptor = interfaceDescriptor;
    }

    public final Parcel createRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final void transactVoid(int transactionType, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionType, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so a
            // remote failure reaches the caller.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Hands the reply back for the caller to read and recycle; on a RuntimeException the reply is
     * recycled here before rethrowing.
     */
    public final Parcel transact(int transactionType, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(transactionType, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
