/*
 * Builds an ad web view as a Callable. The constructor only stores its eleven inputs, and call()
 * hands them in the same order to AdWebView.create. It then wraps the new view in a
 * WebViewController and wires one AdWebViewListener into the view. That listener goes on the load,
 * navigation, render and click lists and also becomes the view's single listener, while a
 * WebChromeClientImpl gets the same controller. The caller receives the controller rather than the
 * view itself.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbo;
import com.google.android.gms.ads.internal.zzw;
import com.google.android.gms.internal.ads.zzang;

import java.util.concurrent.Callable;

public final class AdWebViewTask implements Callable {
   public final Context context;
   public final PlaybackMode config;
   public final String url;
   public final boolean isTestMode;
   public final boolean isInterstitial;
   public final ContentExtractor signals;
   public final zzang versionInfo;
   public final AdRequestHost signalHost;
   public final zzbo adOverlay;
   public final zzw listener;
   public final AdParams connector;
   
   @Override
   public final Object call() {
      Context contextVal = this.context;
      PlaybackMode configVal = this.config;
      String urlVal = this.url;
      boolean isTestModel = this.isTestMode;
      boolean isInterstitialVal = this.isInterstitial;
      ContentExtractor signalsVal = this.signals;
      zzang ang = this.versionInfo;
      AdRequestHost interstitialHost = this.signalHost;
      zzbo overlay = this.adOverlay;
      zzw listenerVal = this.listener;
      AdParams connectorVal = this.connector;
      AdWebView bla = AdWebView.create(contextVal, configVal, urlVal, isTestModel, isInterstitialVal, signalsVal, ang, interstitialHost, overlay, listenerVal, connectorVal);
      WebViewController adWebViewController = new WebViewController(bla);
      // The interstitial flag reaches both the view factory and this listener, so the two are
      // built for the same mode.
      AdWebViewListener adWebViewListener = new AdWebViewListener(adWebViewController, isInterstitialVal);
      bla.setWebChromeClient(new WebChromeClientImpl(adWebViewController));
      // One listener instance serves all four lists, so it receives every load, navigation, render
      // and click event of this view.
      bla.loadListeners.add(adWebViewListener);
      bla.navigationListeners.add(adWebViewListener);
      bla.renderListeners.add(adWebViewListener);
      bla.clickListeners.add(adWebViewListener);
      bla.listener = adWebViewListener;
      // The result is typed Object because the Callable is raw, so callers must cast it to
      // WebViewController.
      return adWebViewController;
   }
   
   public AdWebViewTask(Context context, PlaybackMode config, String url, boolean isTestMode, boolean isInterstitial, ContentExtractor signals, zzang versionInfo, AdRequestHost signalHost, zzbo adOverlay, zzw listener, AdParams connector) {
      this.context = context;
      this.config = config;
      this.url = url;
      this.isTestMode = isTestMode;
      this.isInterstitial = isInterstitial;
      this.signals = signals;
      this.versionInfo = versionInfo;
      this.signalHost = signalHost;
      this.adOverlay = adOverlay;
      this.listener = listener;
      this.connector = connector;
   }
}
