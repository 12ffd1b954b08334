/*
 * Extends the Appodeal banner container so that it remembers the PremiumBanner it is showing and
 * removes that banner's view when a different child view is added.
 */
package briretro.reedy.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.PremiumBanner;

public final class BannerView extends com.appodeal.ads.BannerView {

    public PremiumBanner internalBanner;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Drops the current banner's view once a different child is added
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        View existingView = internalBanner != null ? internalBanner.view : null;
        if (existingView != null && child != existingView) {
            removeView(existingView);
            // Clearing the field stops getInternalBanner from returning a banner whose view has
            // been detached; adding that same view again leaves the field set.
            internalBanner = null;
        }
        super.addView(child, index, params);
    }

    public final PremiumBanner getInternalBanner() {
        return internalBanner;
    }

    public final void setInternalBanner(PremiumBanner banner) {
        internalBanner = banner;
    }

}
