/*
 * A single method that returns a zzang value from the ads internals.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzang;

public interface SignalSource2 {
    zzang getSignal();
}
