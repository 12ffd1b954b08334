/*
 * Contract for an ad host: reports initialization, exposes interstitial, native and banner parts
 * plus its activity, and can hide banners or be destroyed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;

import briretro.reedy.ads.BannerView;
import briretro.reedy.core.ads.NativeView;

@SuppressLint("ObsoleteSdkInt")
public interface AdsHost {
    boolean isInitialized();

    void destroy();

    void hideBanner();

    PanelKind getInterstitial();

    NativeView getNativeView();

    BannerView getBannerView();

    Activity getActivity2();

    void getPromise();
}
