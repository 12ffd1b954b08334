/*
 * Tears down an ad container. It tells the page through the bridge's messenger that the container
 * was removed, removes and destroys the inner web view, then drops the container's and bridge's
 * references, including the static ControllerBridge.activeInstance. If any step throws, the error
 * is logged and the references are still cleared, with a check for a bridge that is already null.
 */
package unnamed;

import android.util.Log;

public class WebViewDestroyer implements Runnable
{
    public final AdContainerView webView;
    
    public WebViewDestroyer(final AdContainerView webView) {
        this.webView = webView;
    }
    
    @Override
    public void run() {
        try {
            // The notice goes out only when both the messenger and the ad data exist; a null
            // bridge here throws and is handled in the catch block.
            if (this.webView.bridge.messenger != null && this.webView.bridge.adData != null) {
                final ConfigJsonObject containerParams = new ConfigJsonObject(this.webView.bridge);
                final MessageSender messenger = this.webView.bridge.messenger;
                if (messenger != null) {
                    ((WebMessageSender)messenger).send("containerWasRemoved", containerParams);
                }
            }
            this.webView.removeView(this.webView.adWebView);
            if (this.webView.adWebView != null) {
                this.webView.adWebView.destroy();
            }
            this.webView.listener = null;
            this.webView.callback = null;
            this.webView.placement = null;
            this.webView.bridge.owner = null;
            this.webView.bridge.messenger = null;
            this.webView.bridge.adData = null;
            // The static instance is cleared whichever bridge it currently holds.
            ControllerBridge.activeInstance = null;
            this.webView.bridge = null;
        }
        catch (final Exception ex) {
            final String tag = this.webView.logTag;
            LogDispatcher.getInstance();
            Log.e(tag, "Error while destroying the ad container", ex);
            this.webView.listener = null;
            this.webView.callback = null;
            this.webView.placement = null;
            if (this.webView.bridge != null) {
                this.webView.bridge.owner = null;
                this.webView.bridge.messenger = null;
                this.webView.bridge.adData = null;
                ControllerBridge.activeInstance = null;
                this.webView.bridge = null;
            }
        }
    }
}
