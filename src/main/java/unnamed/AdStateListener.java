/*
 * Reacts to any zza call by passing event code 3 to the owning CallbackSignalSource's listener;
 * both arguments are ignored.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.Map;

public final class AdStateListener implements zzv<SignalCallback> {
    public final CallbackSignalSource owner;

    public AdStateListener(CallbackSignalSource callbackSignalSource) {
        this.owner = callbackSignalSource;
    }

    @Override
    public final void zza(Object obj, Map map) {
        this.owner.listener.onEvent(3);
    }
}
