/*
 * Marks the start of one ad load. performLoad notifies an optional request tracker and its
 * callbacks, may stamp the ad's start time, and then logs the start. onError passes load failures
 * to the requester's listener.
 */
package unnamed;

import android.util.Pair;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealRequestCallbacks;
import com.appodeal.ads.LoadingError;

public class AdLoadCallback extends AdLoadTask {

    public final AdRequestQueue requester;
    public final AdObject ad;
    public final AdRequest2 validator;



    @Override
    public void onError(LoadingError error) {
        // Reports the failure with the validator and ad stored in this object's own fields, which
        // the constructor fills from adObject and request2 rather than from the values given to
        // the superclass.
        requester.listener.onLoadFailed(validator, ad, error);
    }

    @Override
    public void performLoad() {
        RequestTracker requestTracker = Appodeal.h;
        if (requestTracker != null) {
            int requestTag = requester.adType;
            String sourceName = ad.sourceName;
            String adId = ad.getId();
            // Only ad types the tracker accepts get an entry in pendingRequests, keyed by type and
            // pairing the ad id with the current time in milliseconds.
            boolean value = requestTracker.shouldTrack(requestTag);
            if (value) {
                Pair<String, Long> pair = new Pair<>(adId, System.currentTimeMillis());
                requestTracker.pendingRequests.put(requestTag, pair);

            }
            AppodealRequestCallbacks callback = requestTracker.callbacks;
            // The start callback fires whether or not the request was recorded, with an empty
            // string as its third argument.
            if (callback != null) {
                callback.onRequestStart(requestTag, sourceName, "");
            }
        }
        AdLoadListener listener = requester.listener;
        if (validator.needsStartTime(ad)) {
            ad.timing.setStartTime(System.currentTimeMillis());
        }
        listener.logger.log("Load Start", ad, null);
    }

    public AdLoadCallback(AdRequestQueue requester, AdRequest2 validator, AdObject ad, int min, AdObject adObject, AdRequest2 request2) {
        super(validator, ad, min);
        this.requester = requester;
        this.ad = adObject;
        this.validator = request2;
    }
}
