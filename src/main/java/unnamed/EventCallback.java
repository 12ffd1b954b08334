/*
 * Binder callback receiving an event's name, its creation time in milliseconds, and its parameters
 * both as a map and as a raw list.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.gtm.zzbk;

import java.util.List;
import java.util.Map;

public interface EventCallback extends IInterface {
  void onEvent(Map eventParams, long eventCreationMillis, String eventName, List<zzbk> eventParamsRaw) throws RemoteException;
}
