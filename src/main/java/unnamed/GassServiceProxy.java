/*
 * Client-side Binder proxy for the IGassService interface. getSignals writes the request into a
 * fresh parcel and sends it as transaction code 1. It then reads a zzatv from the reply with
 * zzatv.CREATOR and recycles the reply before returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatt;
import com.google.android.gms.internal.ads.zzatv;

public final class GassServiceProxy extends BinderProxy2 implements GassServiceInterface {
   public GassServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.gass.internal.IGassService");
   }
   
   @Override
   public final zzatv getSignals(zzatt request) throws RemoteException {
      Parcel parcel = this.obtainData();
      ParcelHelper.writeParcelable(parcel, request);
      // From here on, parcel refers to the reply returned by transact, and that reply is the
      // parcel recycled below.
      parcel = this.transact(1, parcel);
      zzatv response = (zzatv)ParcelHelper.readParcelable(parcel, zzatv.CREATOR);
      parcel.recycle();
      return response;
   }
}
