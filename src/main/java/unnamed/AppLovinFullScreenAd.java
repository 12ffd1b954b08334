/*
 * Base for full-screen ads fetched through an AppLovinSdk; load() asks the SDK's ad service for
 * the next ad that matches the stored token.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinSdk;
import com.appodealx.sdk.FullScreenAdListener;
import com.appodealx.sdk.FullScreenAdObject;

abstract public class AppLovinFullScreenAd extends FullScreenAdObject {
    public AppLovinSdk sdk;
    public FullScreenAdListener adListener;
    public String adToken;
    public AppLovinAd appLovinAd;
    public AdLoadListener loadListener;

    public AppLovinFullScreenAd(String adToken, AppLovinSdk sdk, FullScreenAdListener listener) {
        this.adToken = adToken;
        this.sdk = sdk;
        this.adListener = listener;
    }

    @Override
    public void destroy() {

    }

    public void load() {
        AppLovinAdService adService = sdk.getAdService();
        // Each call makes a new listener and keeps it in loadListener; the listener gets both this
        // ad and the caller's FullScreenAdListener.
        loadListener = new AdLoadListener(this, adListener);
        adService.loadNextAdForAdToken(adToken, loadListener);
    }
}
