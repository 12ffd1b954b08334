package com.appodeal.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad mediation SDK's native ad (Appodeal NativeAd): the members the app implements. */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getCallToAction();

    float getRating();

    View getProviderView(Context context);

    boolean isPrecache();

    double getPredictedEcpm();

    boolean canShow(Context context, String placement);

    boolean containsVideo();

    void destroy();

    String getAdProvider();

    String getAgeRestrictions();
}
