/*
 * Declares the Binder calls of a remote service: fetching a token, creating a ResultRequest from
 * init parameters and callback references, and registering, checking, unregistering and releasing
 * callbacks on such requests.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdServiceInterface extends IInterface {
	public abstract String getToken() throws RemoteException;

	/**
	 * Each call crosses a process boundary, so any of them can throw RemoteException if the
	 * service side dies.
	 */
	public abstract ResultRequest createRequest(String type, ResultRequest initParams, String callbackObjRef, String callbackVersion, String type_callbackVersion) throws RemoteException;

	public abstract void registerCallback(ResultRequest request, ResultRequest callback) throws RemoteException;

	public abstract void unregister(ResultRequest request) throws RemoteException;

	public abstract boolean isRegistered(ResultRequest request) throws RemoteException;

	public abstract void release(ResultRequest request) throws RemoteException;
}
