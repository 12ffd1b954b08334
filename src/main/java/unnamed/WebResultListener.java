/*
 * Registers a fixed handler under the "/result" path on the passed object, which must be a
 * Disposable.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzf;

public final class WebResultListener implements ObjectHandler {
    @Override
    public final void sendResult(Object obj) {
        ((Disposable) obj).addHandler("/result", zzf.zzbmc);
    }
}
