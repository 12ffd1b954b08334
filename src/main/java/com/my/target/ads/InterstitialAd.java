/*
 * Wraps a fullscreen ad slot. load() and loadFromBid() have an AdLoader fetch a response, and
 * handleSection() loads from a response already in hand. Both paths end in handleResult, which
 * picks or builds the engine that later calls use. The engine field is the shared state: show,
 * showDialog, dismiss and getAdSource do nothing, or return null, until it is set. destroy clears
 * it together with the listener.
 */
package com.my.target.ads;

import android.content.Context;

import com.my.target.AdEngine;
import com.my.target.AdEngineFactory;
import com.my.target.AdLoader;
import com.my.target.AdResponse;
import com.my.target.AdSection;
import com.my.target.DebugLog;
import com.my.target.DirectAdEngine;
import com.my.target.MediationSection;
import com.my.target.common.BaseAd;

public final class InterstitialAd extends BaseAd {

    public final Context context;

    /**
     * Set only by handleResult; null until a load succeeds and again after destroy.
     */
    public AdEngine engine;
    public boolean hideStatusBarInDialog = false;
    public InterstitialAdListener listener;

    public boolean useExoPlayer = true;

    public InterstitialAd(int slotId, Context context) {
        super(slotId, "fullscreen");
        this.context = context;
        DebugLog.log("InterstitialAd created. Version: 5.5.6");
    }

    final void handleResult(final AdResponse adResponse, String reason) {
        // Notify the listener about the result
        InterstitialAdListener listener = this.listener;
        // With no listener set, the result is dropped and no engine is built, so setListener must
        // come before load for show to have anything.
        if (listener != null) {

            // Pick a direct section first, then fall back to mediation
            AdSection section = adResponse != null ? adResponse.getSection() : null;
            MediationSection mediationSection = adResponse != null ? adResponse.getMediationSection() : null;

            if (section != null) {

                // A direct section wins over mediation; a null engine from the factory is reported
                // to the listener as "no ad".
                engine = AdEngineFactory.create(this, section, adResponse);
                if (engine != null) {
                    listener.onLoad(this);
                } else {
                    listener.onNoAd("no ad", this);
                }

            } else if (mediationSection != null) {
                // For mediation the engine is stored and starts loading at once; the listener is
                // not called here.
                DirectAdEngine mediationEngine = DirectAdEngine.create(this, mediationSection, adConfig);
                engine = mediationEngine;
                mediationEngine.load(context);
            } else {
                // Neither section present: the loader's reason is passed on, or "no ad" when the
                // reason is null.
                listener.onNoAd(reason != null ? reason : "no ad", this);
            }

        }
    }

    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        // Clearing the listener makes any load result that arrives later stop at the listener
        // check in handleResult.
        listener = null;
    }

    public void dismiss() {
        AdEngine engine = this.engine;
        if (engine == null) {
            return;
        }

        engine.dismiss();
    }

    /**
     * Returns an adSource for the banner
     *
     * @return adSource
     */
    public String getAdSource() {
        AdEngine engine = this.engine;
        if (engine == null) {
            return null;
        }

        return engine.getAdSource();
    }

    /**
     * Returns set listener
     *
     * @return listener
     */
    public InterstitialAdListener getListener() {
        return listener;
    }

    /**
     * Load ads for the given response
     */
    public final void handleSection(AdResponse adResponse) {
        // Unlike load(), this starts from an existing response rather than a server request.
        AdLoader
                .create(adResponse, adConfig)
                .withListener(new SectionResultListener(this))
                .load(context);
    }

    public boolean isHideStatusBarInDialog() {
        return hideStatusBarInDialog;
    }

    public boolean isMediationEnabled() {
        return adConfig.isMediationEnabled();
    }

    public boolean isUseExoPlayer() {
        return useExoPlayer;
    }

    /**
     * Load banner from server
     */
    public final void load() {
        AdLoader
                .create(adConfig)
                .withListener(new LoadResultListener(this))
                .load(context);
    }

    public void loadFromBid(String bidId) {
        // The bid id is put on adConfig before load() builds its request from that config.
        adConfig.setBidId(bidId);
        load();
    }

    public void setHideStatusBarInDialog(boolean hideStatusBarInDialog) {
        this.hideStatusBarInDialog = hideStatusBarInDialog;
    }

    /**
     * Set listener
     *
     * @param listener
     */
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setMediationEnabled(boolean enabled) {
        adConfig.setMediationEnabled(enabled);
    }

    /**
     * Show banner immediately without dialog
     */
    public void show() {
        AdEngine engine = this.engine;
        if (engine == null) {
            DebugLog.log("InterstitialAd.show: No ad");
            return;
        }

        engine.show(context);
    }

    public void showDialog() {
        AdEngine engine = this.engine;
        if (engine == null) {
            DebugLog.log("InterstitialAd.showDialog: No ad");
            return;
        }

        engine.showDialog(context);
    }

    public void useExoPlayer(boolean useExoPlayer) {
        this.useExoPlayer = useExoPlayer;
    }
}
