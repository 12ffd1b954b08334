/*
 * Binder interface for reading engine and voice settings by name and mode and for enabling them.
 * Each setter returns an int result, and a status query is included.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEngineService extends IInterface {
    ResultRequest getEngineSetting(ResultRequest request, String name, int mode) throws RemoteException;

    int setEngineEnabled(ResultRequest request, String name, boolean enabled) throws RemoteException;

    ResultRequest getVoiceSetting(ResultRequest request, String name, int mode) throws RemoteException;

    int setVoiceEnabled(ResultRequest request, String name, boolean enabled) throws RemoteException;

    int getStatus() throws RemoteException;
}
