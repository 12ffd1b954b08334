/*
 * A Runnable that shows a page in a WebContainer. On a run where the container has no WebView it
 * builds one first, and every run then adds the WebView to the container and loads url.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebViewLoader implements Runnable {
   public final WebContainer container;
   public final String containerName;
   public final String url;

   public WebViewLoader(WebContainer container, String containerName, String url) {
      this.container = container;
      this.containerName = containerName;
      this.url = url;
   }

   @Override
   public void run() {
      WebContainer target = this.container;
      // The WebView is built only while the container lacks one, and later runs reuse it.
      // JavaScript is enabled, a MessageBridge is exposed to page scripts as containerMsgHandler,
      // and containerName goes to the PageCallback.
      if(target.webView == null) {
         String name = this.containerName;
         if(target == null) {
            throw null;
         }

         target.webView = new WebView(target.context);
         target.webView.getSettings().setJavaScriptEnabled(true);
         target.webView.addJavascriptInterface(new MessageBridge(target), "containerMsgHandler");
         target.webView.setWebViewClient(new PageClient(new PageCallback(target, name)));
         // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
         target.webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
         target.holder.view = target.webView;
      }

      target = this.container;
      // addView requires the WebView to have no parent at this point.
      target.addView(target.webView);
      this.container.webView.loadUrl(this.url);
   }
}
