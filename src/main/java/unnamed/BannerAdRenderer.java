/*
 * Places a loaded ad into the holder's banner container when run. If the holder still has a banner
 * view, it sets a 50-unit height and builds a banner-sized AppLovinAdView from the holder's SDK
 * and the container's context. It then attaches the click listener, renders the ad, fills the
 * container with the view and reports the load.
 */
package unnamed;

import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.appodealx.sdk.BannerView;

public class BannerAdRenderer implements Runnable {

    public final BannerHolder holder;
    public final AppLovinAdClickListener clickListener;
    public final AppLovinAd ad;

    public BannerAdRenderer(BannerHolder holder, AppLovinAdClickListener clickListener, AppLovinAd ad) {
        this.holder = holder;
        this.clickListener = clickListener;
        this.ad = ad;
    }

    @Override
    public void run() {
        BannerView bannerView = holder.bannerView;
        // With no banner view nothing is built and the listener is never told.
        if (bannerView != null) {
            int bannerHeight = 50;
            bannerView.setBannerHeight(bannerHeight);
            holder.adView = new AppLovinAdView(holder.sdk, AppLovinAdSize.BANNER, holder.bannerView.getContext());
            holder.adView.setAdClickListener(clickListener);
            holder.adView.renderAd(ad);
            holder.bannerView.addView(holder.adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The loaded callback fires only after the ad view is attached to the container.
            holder.listener.onBannerLoaded(holder.bannerView);
        }
    }
}
