package com.appodeal.ads;

/** Stand-in for the ad mediation SDK's interstitial listener (Appodeal InterstitialCallbacks). */
public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShowFailed();

    void onInterstitialShown();

    void onInterstitialClosed();

    void onInterstitialClicked();

    void onInterstitialExpired();
}
