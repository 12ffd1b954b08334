/*
 * Groups one banner's placement, size and listener with the views that display it, and provides
 * destroyTask to release those views when it is run.
 */
package unnamed;

import com.appodealx.sdk.BannerListener;
import com.appodealx.sdk.BannerView;
import com.explorestack.iab.mraid.MRAIDView;

public class BannerHolder {
    public int width;
    public String placementId;
    public int height;
    public BannerListener listener;
    public MRAIDView mraidView;
    public BannerView bannerView;

    /**
     * Destroys and clears the MRAID view only if one is set, so a second run skips it; the banner
     * view reference is cleared on every run.
     */
    public Runnable destroyTask = new Runnable() {
        @Override
        public void run() {
            if (mraidView != null) {
                mraidView.destroy();
                mraidView = null;
            }
            bannerView = null;
        }
    };

    public BannerHolder(BannerView bannerView, String placementId, int width, int height, BannerListener listener) {
        this.bannerView = bannerView;
        this.placementId = placementId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }
}
