/*
 * Handles a message map from the web view. It parses the "height" entry and stores it as the
 * view's content height, requesting a layout only when the value changes.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.Map;

public final class WebViewHeightHandler implements zzv<SignalCallback> {
  public final AdWebView webView;

  public WebViewHeightHandler(AdWebView webView) {
    this.webView = webView;
  }

  @Override
  public final void zza(Object unused, Map map) {
    if (map != null) {
      String heightVal = (String) map.get("height");
      // A missing or empty height is ignored.
      if (TextUtils.isEmpty(heightVal)) {
        return;
      }
      try {
        // A non-numeric value throws NumberFormatException, which is caught and logged.
        int height = Integer.parseInt(heightVal);
        // Locking on the web view makes the compare and the update atomic against other code that
        // synchronizes on the same object.
        synchronized (this.webView) {
          if (this.webView.contentHeight != height) {
            this.webView.contentHeight = height;
            this.webView.requestLayout();
          }
        }
      } catch (Exception e) {
        AdLogger.logError("Exception occurred while getting webview content height", e);
      }
    }
  }
}
