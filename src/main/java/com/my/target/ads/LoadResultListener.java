/*
 * Forwards a load() result and its reason unchanged to the owning ad's handleResult, which builds
 * the engine or reports no ad.
 */
package com.my.target.ads;

import com.my.target.AdLoader;
import com.my.target.AdResponse;

public class LoadResultListener implements AdLoader.AdLoadListener<AdResponse> {

    private final InterstitialAd owner;

    public LoadResultListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(AdResponse adResponse, String reason) {
        owner.handleResult(adResponse, reason);
    }

}
