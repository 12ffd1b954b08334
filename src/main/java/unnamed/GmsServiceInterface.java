/*
 * An IInterface with one remote call, getService, which takes callbacks and a GetServiceRequest; a
 * failed binder call surfaces as RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;

public interface GmsServiceInterface extends IInterface {
    void getService(ServiceCallbacks callbacks, GetServiceRequest getServiceRequest) throws RemoteException;
}
