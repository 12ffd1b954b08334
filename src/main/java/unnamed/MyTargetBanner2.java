/*
 * Loads a myTarget banner. It picks leaderboard or standard sizing from the unified params, builds
 * and initialises the view, applies custom parameters from the network params, attaches a
 * forwarder to the callback and starts the load. onDestroy releases the view.
 */
package unnamed;

import android.app.Activity;

import com.appodeal.ads.adapters.mytarget.MyTargetNetwork;
import com.appodeal.ads.unified.UnifiedBanner;
import com.appodeal.ads.unified.UnifiedBannerCallback;
import com.appodeal.ads.unified.UnifiedBannerParams;
import com.my.target.ads.MyTargetView;

public class MyTargetBanner2 extends UnifiedBanner<MyTargetNetwork.a> {
    public MyTargetView bannerView;

    @Override
    public void load(Activity activity, UnifiedBannerParams unifiedAdParams, MyTargetNetwork.a adTypeParams, UnifiedBannerCallback callback) throws Exception {
        int height;
        int adSize;
        // The height given to the forwarder and the size code given to init are chosen together:
        // 90 with 2, or 50 with 0.
        if (unifiedAdParams.needLeaderBoard(activity)) {
            height = 90;
            adSize = 2;
        } else {
            height = 50;
            adSize = 0;
        }
        bannerView = new MyTargetView(activity.getApplicationContext());
        bannerView.init(adTypeParams.a, adSize, false);
        // Custom parameters are filled in after init and before load is called.
        adTypeParams.a(bannerView.getCustomParams());
        bannerView.setListener(new BannerEventForwarder(callback, height));
        bannerView.load();
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
            // Clearing the field makes a repeated onDestroy do nothing.
            bannerView = null;
        }
    }
}
