/*
 * Gates the display of an ad: show checks that the request queue is initialized and that the
 * network is reachable, records the channel on the queue, and only then passes control to the
 * subclass's doShow. Missing initialization and a missing network are logged under the ad type's
 * name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.utils.Log;

public abstract class AdShowHandler<AdRequestType extends AdRequest2<AdObjectType>, AdObjectType extends AdObject, RendererParams extends ChannelHolder> {

    public AdShowHandler(String name) {}

    public abstract boolean doShow(Activity activity, RendererParams adTypeParams, AdRequestQueue<AdObjectType, AdRequestType, ?> adRequest);

    public boolean show(Activity activity, RendererParams adTypeParams, AdRequestQueue<AdObjectType, AdRequestType, ?> adRequest) {
        String errorTag = null;
        String errorMessage = null;

        if (!adRequest.initialized) {
            errorTag = AdUtils.getAdTypeName(adRequest.adType);
            errorMessage = "isn't initialized";
        } else {
            // The channel is copied onto the queue before the network check, so it stays set even
            // when this attempt then fails.
            adRequest.channel = adTypeParams.channel;
            if (!AdUtils.isNetworkAvailable((Context) activity)) {
                errorTag = AdUtils.getAdTypeName(adRequest.adType);
                errorMessage = "Network Connection";
            } else if (!Appodeal.d && !adRequest.disabled && !AdController.getInstance().restrictions.isRestricted(adRequest.adType)) {
                return doShow(activity, adTypeParams, adRequest);
            } else {
                // This branch covers the Appodeal flag, a disabled queue and a restricted ad type,
                // and returns false without writing a log entry, unlike the two failures above.
                return false;
            }
        }

        Log.log(errorTag, "Show Failed", errorMessage);

        return false;
    }
}
