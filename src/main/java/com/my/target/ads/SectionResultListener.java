/*
 * Forwards a handleSection() result and its reason unchanged to the owning ad's handleResult, the
 * same handler load() uses.
 */
package com.my.target.ads;

import com.my.target.AdLoader;
import com.my.target.AdResponse;

public class SectionResultListener implements AdLoader.AdLoadListener<AdResponse> {

    private final InterstitialAd owner;

    public SectionResultListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(AdResponse adResponse, String reason) {
        owner.handleResult(adResponse, reason);
    }

}
