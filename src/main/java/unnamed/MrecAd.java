/*
 * Ad request for the medium-rectangle ad type. Its configure step sets the type parameters to size
 * 300 and type bannerview. A JSONException while building them is logged and leaves the previous
 * parameters in place.
 */
package unnamed;

import com.appodeal.ads.AdType;
import com.appodeal.ads.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MrecAd extends ViewAdRequest {

    public MrecAd(AdViewController.RequestSettings factory) {
        super(factory);
    }

    @Override
    public void configure(AdObject adObject) {
        try {
            adTypeParams = new JSONObject()
                    .put("size", 300)
                    .put("type", "bannerview");
        } catch (JSONException e) {
            Log.log(e);
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.Mrec;
    }
}
