/*
 * Wraps a remote binder according to the interface descriptor it reports: the standard messenger
 * descriptor fills messenger, the compat descriptor fills compatMessenger, and exactly one field
 * is non-null afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.firebase.iid.zzj;

public final class BinderMessenger {

    public final Messenger messenger;
    public final zzj compatMessenger;

    public BinderMessenger(IBinder binder) throws RemoteException {
        String str = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(str)) {
            messenger = new Messenger(binder);
            compatMessenger = null;
            return;
        } else if ("com.google.android.gms.iid.IMessengerCompat".equals(str)) {
            compatMessenger = new zzj(binder);
            messenger = null;
            return;
        }
        String valueOf = String.valueOf(str);
        new StringBuilder(valueOf.length() + 28).append("Invalid interface descriptor: ").append(valueOf);
        // Any other descriptor, including null, is reported and then rejected with a
        // RemoteException, so no instance is ever built with both fields null.
        Diagnostics.report();
        throw new RemoteException();
    }
}
