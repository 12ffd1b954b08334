/*
 * Binder callback interface whose onResult takes a result and request, possibly throwing
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzk;

public interface RemoteDataCallback extends IInterface {
    boolean onResult(zzk data, ResultRequest request) throws RemoteException;
}
