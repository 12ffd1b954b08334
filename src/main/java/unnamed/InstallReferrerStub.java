/*
 * Abstract Binder stub base whose static asInterface adapts an IBinder to InstallReferrerService,
 * preferring a same-process implementation over a proxy; a null binder yields null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends BinderBase implements InstallReferrerService {
   public static InstallReferrerService asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      // queryLocalInterface returns an implementation only when the binder was created in this
      // process; otherwise calls go through InstallReferrerProxy.
      if (localInterface instanceof InstallReferrerService) {
         return (InstallReferrerService) localInterface;
      }
      return new InstallReferrerProxy(binder);
   }

   protected InstallReferrerStub() {
      super(null);
   }
}
