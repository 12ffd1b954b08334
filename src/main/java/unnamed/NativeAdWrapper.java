package unnamed;

import com.appodeal.ads.NativeAd;

/** A native ad as NativeView shows it. */
public final class NativeAdWrapper {
    public final NativeAd ad;

    public NativeAdWrapper(NativeAd ad) {
        this.ad = ad;
    }
}
