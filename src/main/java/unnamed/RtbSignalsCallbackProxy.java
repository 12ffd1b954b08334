/*
 * Client-side binder proxy for a signals callback; it passes the remote binder and its interface
 * descriptor string to BinderProxy2.
 */
package unnamed;

import android.os.IBinder;

public final class RtbSignalsCallbackProxy extends BinderProxy2 implements SignalsCallback{

    public RtbSignalsCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
    }
}
