/*
 * Base for binder-backed AdServiceInterface objects, with a static converter from a raw IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class OmidStub extends BinderStub implements AdServiceInterface{


    public static AdServiceInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // An in-process implementation is returned as it is; any other binder is wrapped in an
        // OmidProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.omid.IOmid");
        if (queryLocalInterface instanceof AdServiceInterface) {
            return (AdServiceInterface) queryLocalInterface;
        }
        return new OmidProxy(iBinder);
    }

    protected OmidStub() {
        super(null);
    }

}
