/*
 * Declares the operations a caller uses to drive one ad view: initialize it with its parameters,
 * handlers and options, then load or refresh content, pause and resume it, attach listeners for
 * overlay, interstitial, web-view readiness and layout events, and finally destroy it.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.google.android.gms.ads.internal.gmsg.zzb;
import com.google.android.gms.ads.internal.gmsg.zzd;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.overlay.zzt;
import com.google.android.gms.ads.internal.zzx;
import com.google.android.gms.ads.internal.zzz;

@KeepAnnotation
public interface AdViewController {

    /**
     * Takes every handler and option in one call; the interface itself sets no order, so whether
     * other methods may run before it is up to each implementation.
     */
    void initialize(AdInitParams params,
                    zzb info,
                    zzn orientation,
                    zzd position,
                    zzt expanded,
                    boolean locked,
                    com.google.android.gms.ads.internal.gmsg.zzz clear,
                    zzx extras,
                    AdOptions options,
                    InfoHolder adInfo);

    void reload();

    void refresh();

    void destroyView();

    boolean isDestroyed();

    boolean isLoaded();

    void pause();

    void resume();

    void setAdEventListener(zzz listener);

    void setLayout(int layout, int menu);

    void setLayoutAnimated(int paddingstart, int paddingend, boolean final_px);

    void setOverlayListener(OverlayListener listener);

    void setInterstitialListener(InterstitialListener listener);

    void setAdWebViewListener(ReadyListener listener);

    /**
     * Registers a global-layout and a scroll-changed listener together as one pair.
     */
    void setLayoutListeners(ViewTreeObserver.OnGlobalLayoutListener globalListener,
                            ViewTreeObserver.OnScrollChangedListener focusListener);

    zzx getAdMetadata();

    InfoHolder getInfoHolder();
    
}
