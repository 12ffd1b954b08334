/*
 * Runnable that acts only when the banner's a view is present: it sets that view's height to 50,
 * adds c to it and reports it through onBannerLoaded on b.
 */
package unnamed;

import com.appodealx.mytarget.MyTargetBanner;
import com.appodealx.sdk.BannerView;

public class BannerLoadedNotifier implements Runnable
{
    public final MyTargetBanner banner;
    
    public BannerLoadedNotifier(final MyTargetBanner banner) {
        this.banner = banner;
    }
    
    @Override
    public void run() {
        final BannerView bannerView = this.banner.a;
        if (bannerView != null) {
            bannerView.setBannerHeight(50);
            this.banner.a.addView(this.banner.c);
            this.banner.b.onBannerLoaded(this.banner.a);
        }
    }
}
