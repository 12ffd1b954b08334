/*
 * An in-house native ad whose instances each pick one of three variants, a, b or c, which selects
 * its title and call-to-action strings. A click records the native click and an analytics event,
 * then opens the premium screen. Most ad properties return fixed values: a rating of 5, no
 * description, provider or provider view, no precache, zero eCPM and no video, and canShow is
 * always false.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.appodeal.ads.NativeAd;
import kotlin.jvm.internal.Intrinsics;

public final class InternalNativeAd implements NativeAd, View.OnClickListener {

    public final char variant;
    public final String tag;

    public InternalNativeAd() {
        // Clamping the shifted random value to 0..2 keeps the variant within a to c. For example,
        // a draw of 1 gives -1, which is clamped to 0 for variant a, and a draw of 3 gives 1 for
        // variant b.
        int rand = CommonUtils.clamp(UriUtils.randomInt(0, 4) - 2, 0, 2);
        this.variant = (char) ('a' + rand);
        this.tag = StringBuilders.of("native-v1").append(variant).toString();
    }

    // The numbers are string resource ids, one per variant.
    @Override
    public String getTitle() {
        char variant = this.variant;
        // Variant a, or any value other than b and c, falls through to the last id.
        return StringBuilders.getString(variant != 'b' ? variant != 'c' ? 2131689520 : 2131689524 : 2131689522,
                "ctx.getString(resId)");
    }

    @Override
    public String getCallToAction() {
        char variant = this.variant;
        return StringBuilders.getString(variant != 'b' ? variant != 'c' ? 2131689519 : 2131689523 : 2131689521,
                "ctx.getString(resId)");
    }

    @Override
    public View getProviderView(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "context");
        return null;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        AppodealManager.instance.trackNativeClick(this);
        AnalyticsTracker.trackEvent("Getting Premium", "Open from", "Internal NativeAd", null, false, null, 56);
        OpenPremiumKt.openPremium(AppContext.current());
    }

    @Override
    public String toString() {
        return StringBuilders.of("InternalNativeAd(").append(variant).append(')').toString();
    }

    @Override
    public float getRating() {
        return 5f;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean isPrecache() {
        return false;
    }

    @Override
    public double getPredictedEcpm() {
        return 0.0;
    }

    @Override
    public boolean canShow(Context ctx, String str) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(str, "str");
        return false;
    }

    @Override
    public boolean containsVideo() {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getAdProvider() {
        return null;
    }

    @Override
    public String getAgeRestrictions() {
        return null;
    }

}
