/*
 * A WebView set up for local HTML. Outside the layout editor, every constructor forces UTF-8 text,
 * no caching, software rendering on API 11 and later, a transparent background, overlaid
 * scrollbars, and default view and chrome clients. The static helper loads an HTML string with the
 * assets folder as its base URL.
 */
package briretro.android.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.concurrent.LinkedBlockingQueue;

import unnamed.DefaultWebChromeClient;
import unnamed.DefaultWebViewClient;
import kotlin.Pair;
import kotlin.Unit;
import unnamed.WebViewBridge;
import unnamed.WebViewCompanion;

public class AdvancedWebView extends WebView {

  private final String tag = "AdvancedWebViewAndroid";

  private static WebViewCompanion companion = new WebViewCompanion(null);

  private final LinkedBlockingQueue<Pair<String, Unit>> callbackQueue =
      new LinkedBlockingQueue<>();

  public final WebViewBridge jsBridge = new WebViewBridge();

  public AdvancedWebView(final Context context) {
    super(context);
    // isInEditMode is true in the layout editor preview, where the settings and clients are
    // skipped.
    if (!isInEditMode()) {
      final WebSettings settings = this.getSettings();
      settings.setDefaultTextEncodingName("utf-8");
      // LOAD_NO_CACHE makes each load go to the source instead of the cache, so edited pages are
      // fetched again.
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        // setLayerType exists only from API 11, hence the version check; passing null uses no
        // custom Paint.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      // An alpha of 0 makes the view transparent, so whatever lies behind it shows through.
      this.setBackgroundColor(0x00000000);
      this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

      // Each constructor makes its own client instances, and the same setup lines are repeated in
      // the other two constructors, so change them together.
      this.setWebViewClient(new DefaultWebViewClient());
      this.setWebChromeClient(new DefaultWebChromeClient());
    }
  }

  public AdvancedWebView(final Context context,
      final AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      final WebSettings settings = this.getSettings();
      settings.setDefaultTextEncodingName("utf-8");
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      this.setBackgroundColor(0x00000000);
      this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

      this.setWebViewClient(new DefaultWebViewClient());
      this.setWebChromeClient(new DefaultWebChromeClient());
    }
  }

  public AdvancedWebView(final Context context,
      final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      final WebSettings settings = this.getSettings();
      settings.setDefaultTextEncodingName("utf-8");
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      this.setBackgroundColor(0x00000000);
      this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

      this.setWebViewClient(new DefaultWebViewClient());
      this.setWebChromeClient(new DefaultWebChromeClient());
    }
  }

  // Always loads the HTML relative to the app's asset folder
  public static void loadAssetHtml$default(final AdvancedWebView webView,
      final String data, final String baseUrl,
      final Pair callback, final int mask, final Object marker) {
    webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", "");
  }

}
