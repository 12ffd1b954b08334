/*
 * Binder interface that reports a version and returns a voice service request.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IVoiceInfoService extends IInterface {
    int getVersion() throws RemoteException;

    ResultRequest getVoiceService() throws RemoteException;
}
