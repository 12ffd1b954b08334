package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad mediation SDK (Appodeal and the networks it mediates). Its one "network"
 * serves a placeholder ad: a view with a solid colour and the word "Ad". Caching loads it at once
 * and reports it loaded; showing an interstitial or rewarded video lays it over the activity and
 * reports it shown; a tap on "Ad" reports a click; the "x" closes it. A rewarded video reports
 * itself finished after REWARDED_VIDEO_MILLIS. A banner goes into the activity's BannerView.
 * Events reach the callbacks on the main thread, as a network's would.
 */
public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;
    public static final int NATIVE = 512;

    public static long REWARDED_VIDEO_MILLIS = 5000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static final Map<Integer, Boolean> autoCache = new HashMap<>();
    private static final UserSettings userSettings = new UserSettings();
    /** What the stand-in was asked for, for tests: initialized types, loaded types, disabled networks, purchases. */
    public static int initializedTypes;
    public static int loadedTypes;
    public static final List<String> disabledNetworks = new ArrayList<>();
    public static final List<String> trackedPurchases = new ArrayList<>();
    /** The placeholder now shown over an activity, or null. */
    public static View shownAd;

    private Appodeal() {}

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initializedTypes |= adTypes;
        int autoTypes = 0;
        for (int type : new int[] {INTERSTITIAL, REWARDED_VIDEO}) {
            if ((adTypes & type) == type && !Boolean.FALSE.equals(autoCache.get(type))) autoTypes |= type;
        }
        if (autoTypes != 0) cache(activity, autoTypes);
    }

    public static void setAutoCache(int adTypes, boolean enabled) {
        autoCache.put(adTypes, enabled);
    }

    public static UserSettings getUserSettings(Context context) {
        return userSettings;
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void trackInAppPurchase(Context context, double amount, String currency) {
        trackedPurchases.add(amount + " " + currency);
    }

    /** Loads the placeholder for the initialized types asked for and reports each one loaded. */
    public static void cache(Activity activity, int adTypes) {
        handler.post(() -> {
            if ((adTypes & INTERSTITIAL) == INTERSTITIAL && (initializedTypes & INTERSTITIAL) == INTERSTITIAL) {
                loadedTypes |= INTERSTITIAL;
                if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialLoaded(false);
            }
            if ((adTypes & REWARDED_VIDEO) == REWARDED_VIDEO && (initializedTypes & REWARDED_VIDEO) == REWARDED_VIDEO) {
                loadedTypes |= REWARDED_VIDEO;
                if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
            }
        });
    }

    public static boolean isLoaded(int adType) {
        return (loadedTypes & adType) == adType;
    }

    /** Shows a loaded ad of the type; false when none is loaded or there is nowhere to show it. */
    public static boolean show(Activity activity, int adType) {
        if (activity == null) return false;
        if (adType == BANNER_VIEW || adType == BANNER) {
            BannerView banner = findBanner(activity.getWindow().getDecorView());
            if (banner == null) return false;
            banner.removeAllViews();
            banner.addView(placeholder(activity, Color.rgb(0x3f, 0x51, 0xb5)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 50)));
            banner.setVisibility(View.VISIBLE);
            return true;
        }
        if ((adType != INTERSTITIAL && adType != REWARDED_VIDEO) || !isLoaded(adType) || (adType == REWARDED_VIDEO && shownAd != null)) return false;
        View below = shownAd; // an interstitial opens over one still shown, as a network's ad screen would
        loadedTypes &= ~adType;
        boolean rewarded = adType == REWARDED_VIDEO;
        boolean[] finished = {false};
        FrameLayout frame = new FrameLayout(activity);
        TextView ad = placeholder(activity, rewarded ? Color.rgb(0x00, 0x96, 0x88) : Color.rgb(0xe9, 0x1e, 0x63));
        ad.setOnClickListener(v -> {
            if (rewarded) { if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoClicked(); }
            else if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialClicked();
        });
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextSize(28f);
        close.setTextColor(Color.WHITE);
        close.setPadding(dp(activity, 16), dp(activity, 8), dp(activity, 16), dp(activity, 8));
        close.setOnClickListener(v -> {
            ((ViewGroup) frame.getParent()).removeView(frame);
            if (shownAd == frame) shownAd = below;
            if (rewarded) { if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoClosed(finished[0]); }
            else if (interstitialCallbacks != null) interstitialCallbacks.onInterstitialClosed();
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        frame.setClickable(true);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(frame,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shownAd = frame;
        if (rewarded) {
            if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoShown();
            handler.postDelayed(() -> {
                if (shownAd != frame) return;
                finished[0] = true;
                if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoFinished(1.0, "Premium day");
            }, REWARDED_VIDEO_MILLIS);
        } else if (interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShown();
        }
        return true;
    }

    /** Removes a shown banner from the activity's BannerView. */
    public static void hide(Activity activity, int adType) {
        BannerView banner = activity != null ? findBanner(activity.getWindow().getDecorView()) : null;
        if (banner != null) banner.removeAllViews();
    }

    private static TextView placeholder(Context context, int colour) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(24f);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        return view;
    }

    private static BannerView findBanner(View view) {
        if (view instanceof BannerView) return (BannerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BannerView found = findBanner(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
