/*
 * Holds a process-wide pair of handlers, one for the interstitial request queue and one for the
 * video queue, that turn queue events into app-level InterstitialCallbacks. The two handlers are
 * linked as peers and share the outer isLoading flag, so the app sees one loaded notification per
 * cycle. A load failure is reported only once the peer is not still pending. Each handler's
 * isRequested, isFailed and isReadyToLoad flags are set by show and reset by its callbacks or
 * reset().
 */
package unnamed;

import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.LogConstants;

public class InterstitialManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile InterstitialManager instance;
    /**
     * May stay null; every notification checks it first.
     */
    public InterstitialCallbacks callbacks;
    /**
     * Set once a loaded notification has been sent, which suppresses repeats until onShown,
     * onExpired or reset clears it.
     */
    public boolean isLoading = false;
    /**
     * Read only in onExpired, where it decides whether the expiry clears isLoading.
     */
    public boolean isAutoLoadEnabled = true;

    public final InterstitialRequestHandler<
            RequestType,
            InterstitialAdObject,
            InterstitialRequestParams
            > interstitialRequestHandler = new InterstitialRequestHandler<RequestType, InterstitialAdObject, InterstitialRequestParams>() {
        @Override
        public AdRequestQueue<InterstitialAdObject, RequestType, InterstitialRequestParams> getRequestQueue() {
            return Preconditions.interstitialQueue();
        }
    };

    public final InterstitialRequestHandler<
            VideoRequestType,
            UnifiedBannerHolder,
            VideoRequestParams
            > videoRequestHandler = new InterstitialRequestHandler<VideoRequestType, UnifiedBannerHolder, VideoRequestParams>() {
        @Override
        public AdRequestQueue<UnifiedBannerHolder, VideoRequestType, VideoRequestParams> getRequestQueue() {
            return Preconditions.videoQueue();
        }
    };

    public InterstitialManager() {
        // Links each handler to the other, so one can inspect its peer's state and queue before
        // reporting or re-arming.
        interstitialRequestHandler.peer = videoRequestHandler;
        videoRequestHandler.peer = interstitialRequestHandler;
    }

    public abstract class InterstitialRequestHandler<AdRequestType extends AdRequest2<AdObjectType>, AdObjectType extends AdObject, RequestParamsType extends DualLabel> extends AdRequestCallbacks<AdRequestType, AdObjectType, Object> {
        public boolean isRequested = false;
        public boolean isReadyToLoad = true;
        public InterstitialRequestHandler peer;
        public boolean isFailed = false;

        public void show(Context context, RequestParamsType requestParams) {
            // Alternate requests go straight to the queue and bypass all the flags below.
            if (requestParams.useAlternate) {
                getRequestQueue().show(context, requestParams);
            } else {
                boolean shouldLoad = false;

                // Only the first show after re-arming acts. It clears isReadyToLoad, and only a
                // later callback or reset() sets it back.
                if (isReadyToLoad) {
                    isReadyToLoad = false;
                    isRequested = true;
                    isFailed = false;

                    AdRequestType adRequest = getRequestQueue().currentRequest();
                    // A loaded ad on an active queue is reported at once. A missing or expired
                    // request, or a paused queue, triggers a queue show. Otherwise neither branch
                    // runs and nothing is sent to the queue.
                    if (adRequest != null && adRequest.isLoaded && !getRequestQueue().isPaused) {
                        onAdLoaded(adRequest.adObject.isPrecache());
                    } else if (adRequest == null || adRequest.isExpired() || getRequestQueue().isPaused) {
                        shouldLoad = true;
                    }
                }

                if (shouldLoad) {
                    if (requestParams.useAlternate) {
                        requestParams.allowsNull = false;
                    }
                    getRequestQueue().show(context, requestParams);
                }
            }
        }

        @Override
        public void onExpired(AdRequestType adRequestType, AdObjectType adObjectType) {
            // Re-arms and loads again only when the queue asks for a reload.
            if (getRequestQueue().shouldReload()) {
                isReadyToLoad = true;
                getRequestQueue().load(Appodeal.f);
            }
            AdRequest2 peerRequest = peer.getRequestQueue().currentRequest();
            // Expiry is reported only when the peer has no ready ad, meaning its request is
            // absent, not loaded or its queue is paused; otherwise the peer's ad still covers the
            // app.
            if (peerRequest == null || !peerRequest.isLoaded || peer.getRequestQueue().isPaused) {
                Log.log("Interstitial", LogConstants.EVENT_NOTIFY_EXPIRED, Log.LogLevel.verbose);
                if (callbacks != null) {
                    callbacks.onInterstitialExpired();
                }
                if (isAutoLoadEnabled) {
                    // Clearing isLoading lets the next load send a fresh loaded notification.
                    isLoading = false;
                }
            }
        }

        @Override
        public void onClosed(AdRequestType request, AdObjectType adObjectType) {
            Log.log("Interstitial", LogConstants.EVENT_NOTIFY_CLOSED, Log.LogLevel.verbose);
            if (callbacks != null) {
                callbacks.onInterstitialClosed();
            }
        }

        @Override
        public void onClicked(AdRequestType request, AdObjectType adObjectType, Object unified) {
            Log.log("Interstitial", LogConstants.EVENT_NOTIFY_CLICKED, Log.LogLevel.verbose);
            if (callbacks != null) {
                callbacks.onInterstitialClicked();
            }
        }

        @Override
        public void onLoadFailed(AdRequestType request, AdObjectType adObject, LoadingError loadingError) {
            isFailed = true;

            // The failure is held back while the peer still has a live request. For example, if
            // video fails while the interstitial is pending, nothing is sent. When the
            // interstitial then fails, its peer is requested and failed, so one failure is
            // reported and both handlers are re-armed.
            if (!peer.isRequested || peer.isFailed || peer.getRequestQueue().isRestricted) {
                isReadyToLoad = true;

                Log.log("Interstitial", LogConstants.EVENT_NOTIFY_LOAD_FAILED, Log.LogLevel.verbose);
                if (callbacks != null) {
                    callbacks.onInterstitialFailedToLoad();
                }
                if (peer.isRequested && peer.isFailed) {
                    peer.isReadyToLoad = true;
                }
            }
        }

        @Override
        public void onShown(AdRequestType request, AdObjectType adObjectType, Object unified) {
            Log.log("Interstitial", LogConstants.EVENT_NOTIFY_SHOWN, Log.LogLevel.verbose);
            if (callbacks != null) {
                callbacks.onInterstitialShown();
            }
            // The shared isLoading and this handler's flags are cleared so the next show starts a
            // new cycle.
            isLoading = false;
            isRequested = false;
            isFailed = false;
            isReadyToLoad = true;

            // A failed peer is re-armed. Otherwise, if Appodeal reports the peer's ad type as
            // loaded, the peer fires a loaded notification, which gets through because isLoading
            // was just cleared.
            if (peer.isRequested && peer.isFailed) {
                peer.isReadyToLoad = true;
            } else if (Appodeal.isLoaded(peer.getRequestQueue().adType)) {
                peer.onAdLoaded(Appodeal.isPrecache(peer.getRequestQueue().adType));
            }
        }

        @Override
        public void onLoaded(AdRequestType request, AdObjectType adObjectType) {
            onAdLoaded(adObjectType.isPrecache());
        }

        @Override
        public void onShowFailed(AdRequestType request, AdObjectType adObjectType, Object unified, LoadingError loadingError) {
            // Unlike a load failure, a show failure is always reported; the peer check only
            // decides re-arming.
            isFailed = true;

            Log.log("Interstitial", LogConstants.EVENT_NOTIFY_SHOW_FAILED, Log.LogLevel.verbose);

            if (callbacks != null) {
                callbacks.onInterstitialShowFailed();
            }

            if (!peer.isRequested || peer.isFailed || peer.getRequestQueue().isRestricted) {
                isReadyToLoad = true;

                if (peer.isRequested && peer.isFailed) {
                    peer.isReadyToLoad = true;
                }
            }
        }

        public final void onAdLoaded(boolean isPrecache) {
            isFailed = false;

            // The first handler to load in a cycle notifies; a later load by either handler only
            // clears its own isFailed.
            if (!isLoading) {
                isLoading = true;

                Appodeal.b();

                Log.log("Interstitial", LogConstants.EVENT_NOTIFY_LOADED, String.format(
                        "isPrecache: %s",
                        isPrecache
                ), Log.LogLevel.verbose);

                if (callbacks != null) {
                    callbacks.onInterstitialLoaded(isPrecache);
                }
            }
        }

        public abstract AdRequestQueue<AdObjectType, AdRequestType, RequestParamsType> getRequestQueue();
    }

    /**
     * Re-arms both handlers and allows a new loaded notification, but leaves isRequested and
     * isFailed unchanged.
     */
    public void reset() {
        isLoading = false;
        interstitialRequestHandler.isReadyToLoad = true;
        videoRequestHandler.isReadyToLoad = true;
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }
}
