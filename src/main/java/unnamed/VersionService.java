/*
 * Binder interface whose only call returns a version number and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface VersionService extends IInterface {
    int getVersion() throws RemoteException;
}
