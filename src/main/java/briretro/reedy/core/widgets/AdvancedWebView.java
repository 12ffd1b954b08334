/*
 * Configures a WebView and passes its events on to code in the app. The constructor sets the text
 * encoding, turns off caching, geolocation and saved form data, uses a software layer with a
 * transparent background, and installs two clients: one logs page console output, and the other
 * emits pageFinishedHandler when a page finishes. JSInterface forwards strings sent from page
 * script to every function in listeners. In the layout editor all of this configuration is
 * skipped.
 */
package briretro.reedy.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;
import java.util.LinkedHashSet;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger;
import unnamed.Signal;
import unnamed.StringBuilders;
import kotlin.jvm.functions.Function1;

@SuppressLint("ObsoleteSdkInt")
public final class AdvancedWebView extends WebView {

    public static final Companion companion = new AdvancedWebView.Companion((DefaultConstructorMarker) null);
    /**
     * An insertion-ordered set, so listeners are called in the order they were added, and adding
     * the same function twice registers it only once.
     */
    public final Set<Function1<String, Unit>> listeners = new LinkedHashSet<>();
    public final Signal pageFinishedHandler = new Signal();

    public AdvancedWebView(Context context) {
        super(context);

        if (!this.isInEditMode()) {
            WebSettings settings = this.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setGeolocationEnabled(false);
            settings.setSaveFormData(false);
            settings.setSavePassword(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            this.setBackgroundColor(0);
            this.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
            this.setWebViewClient(new AdvancedWebView.PageFinishedClient());
            this.setWebChromeClient(new AdvancedWebView.ConsoleMessageClient());
        }
    }

    public static final class ConsoleMessageClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            if (level == ConsoleMessage.MessageLevel.ERROR) {
                Logger.error("AdvancedWebView", "[console " + level + "] " + consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
            } else {
                Logger.debug("AdvancedWebView", (CharSequence) ("[console " + level + "] " + consoleMessage.message()));
            }

            super.onConsoleMessage(consoleMessage);
            return true;
        }
    }

    public static final class PageFinishedClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Casts only when the view is an AdvancedWebView; for any other WebView the callback
            // does nothing.
            AdvancedWebView advancedView = (AdvancedWebView) (!(view instanceof AdvancedWebView) ? null : view);
            if (advancedView != null) {
                Signal pageFinishedHandler = advancedView.pageFinishedHandler;
                if (pageFinishedHandler != null) {
                    pageFinishedHandler.emit((Object) null);
                }
            }
        }
    }

    public final class JSInterface {

        /**
         * Keep stops shrinking from renaming or removing this method, which page script reaches by
         * its name. Bridge methods run on a WebView background thread, not on the UI thread.
         */
        @JavascriptInterface
        @Keep
        public final void onString(String string) {
            try {
                for (Function1<String, Unit> listener : listeners) {
                    listener.invoke(string);
                }
            } catch (Throwable e) {
                StringBuilders.logErrorWithMessage("onString error: ", e, "AdvancedWebView", e);
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
