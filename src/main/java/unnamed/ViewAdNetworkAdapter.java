/*
 * Extends AdObject for networks whose ads are shown as a View, holding that view and asking
 * subclasses for its width and height in a given Context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.unified.UnifiedViewAd;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;

public abstract class ViewAdNetworkAdapter<
        AdRequestType extends AdValidator,
        UnifiedAdType extends UnifiedViewAd,
        UnifiedAdParamsType extends UnifiedViewAdParams,
        UnifiedAdCallbackType extends UnifiedViewAdCallback
        > extends AdObject<AdRequestType, UnifiedAdType, UnifiedAdParamsType, UnifiedAdCallbackType> {

    public View adView;

    public ViewAdNetworkAdapter(AdRequestType request,
                                AdNetwork network,
                                AdAdapterConfig adapterConfig,
                                int order) {
        super(request, network, adapterConfig, order);
    }

    public abstract int getViewWidth(Context context);

    public abstract int getViewHeight(Context context);

    @Override
    public void destroy() {
        // The null check lets destroy run when no unified ad was ever set, and adView is still
        // cleared in that case.
        if (this.unifiedAd != null) {
            this.unifiedAd.onDestroy();
        }
        adView = null;
    }
}
