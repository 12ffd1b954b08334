/*
 * Client-side binder proxy. Each method takes a fresh parcel from a(), writes its arguments in a
 * fixed order, and passes the parcel to b() with a transaction code. The codes are 2 and 8 for a
 * wrapper plus one or two strings, 3 with no arguments, 4 for an int array, 5 for a byte array,
 * and 6 and 7 for one int each.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ClearcutProxy extends yy1 implements cz1 {

    public ClearcutProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.clearcut.IClearcut");
    }

    @Override
    public final void a(c21 wrapper, String value) throws RemoteException {
        Parcel parcelA = a();
        // The receiving side reads fields in the order they are written, so the wrapper must come
        // before the strings.
        az1.a(parcelA, wrapper);
        parcelA.writeString(value);
        b(2, parcelA);
    }

    @Override
    public final void I0() throws RemoteException {
        b(3, a());
    }

    @Override
    public final void a(c21 wrapper, String value, String extra) throws RemoteException {
        Parcel parcelA = a();
        az1.a(parcelA, wrapper);
        parcelA.writeString(value);
        parcelA.writeString(extra);
        b(8, parcelA);
    }

    @Override
    public final void a(byte[] bytes) throws RemoteException {
        Parcel parcelA = a();
        parcelA.writeByteArray(bytes);
        b(5, parcelA);
    }

    @Override
    public final void a(int[] ints) throws RemoteException {
        Parcel parcelA = a();
        parcelA.writeIntArray(ints);
        b(4, parcelA);
    }

    @Override
    public final void d(int levelId) throws RemoteException {
        Parcel parcelA = a();
        parcelA.writeInt(levelId);
        b(6, parcelA);
    }

    @Override
    public final void f(int eventId) throws RemoteException {
        Parcel parcelA = a();
        parcelA.writeInt(eventId);
        b(7, parcelA);
    }
}
