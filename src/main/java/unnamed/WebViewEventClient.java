/*
 * Adapts WebView callbacks to the app's handlers: URL and resource events are wrapped in an
 * EventMessage, built from the URL string or the request, and passed to the matching handler,
 * whose answer becomes the callback's result. A null URL or request falls back to the WebView's
 * default result: false, null, or no call at all. Load and SSL errors get a name from
 * WebErrorReporter's tables and are sent to WebErrorReporter.report under an error type.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@KeepAnnotation
public final class WebViewEventClient extends WebViewClient {
    public final WebErrorReporter errorReporter;
    public final kk1 resourceLoadLogger;
    public final PageFinishedHandler pageFinishedHandler;
    public final UrlOverrideHandler urlOverrideHandler;
    public final ResourceInterceptor resourceInterceptor;

    public WebViewEventClient(UrlOverrideHandler urlOverrideHandler,
                              ResourceInterceptor resourceInterceptor,
                              kk1 resourceLoadLogger,
                              PageFinishedHandler pageFinishedHandler) {
        this.errorReporter = new WebErrorReporter();
        this.urlOverrideHandler = urlOverrideHandler;
        this.resourceInterceptor = resourceInterceptor;
        this.resourceLoadLogger = resourceLoadLogger;
        this.pageFinishedHandler = pageFinishedHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; true stops that load.
        if (url == null) return false;
        return urlOverrideHandler.handle(new EventMessage(url));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A request without a URL is left to the WebView; otherwise the handler decides, and true
        // cancels the load.
        if (request == null || request.getUrl() == null) {
            return false;
        }
        return urlOverrideHandler.handle(new EventMessage(request));
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (url == null) return;
        // Each resource URL is logged as text first, then handed to resourceLoadLogger.
        e11.i("Loading resource: " + url);
        resourceLoadLogger.c(new EventMessage(url));
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Returning true keeps the WebView from handling these media and headset keys so they
        // reach the host app; every other key stays with the WebView.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MUTE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_CLOSE:
            case KeyEvent.KEYCODE_MEDIA_EJECT:
            case KeyEvent.KEYCODE_MEDIA_RECORD:
            case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Finish events without a URL are ignored.
        if (url == null) {
            return;
        }
        pageFinishedHandler.onFinished(new EventMessage(url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null makes the WebView fetch the resource itself, both for a missing URL and
        // when the interceptor returns null.
        if (url == null) {
            return null;
        }
        return resourceInterceptor.intercept(new EventMessage(url));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        return resourceInterceptor.intercept(new EventMessage(request));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String errorName;
        // A negative code is turned into an index into the name table: -1 gives names[0] and -2
        // gives names[1]. Codes past the table's end and non-negative codes are reported as their
        // number, so 5 becomes "5".
        if (errorCode < 0) {
            // WebViewClient error codes are negative and start at -1
            int index = -errorCode - 1;
            String[] names = WebErrorReporter.HTTP_ERROR_NAMES;
            if (index < names.length) {
                errorName = names[index];
            } else {
                errorName = String.valueOf(errorCode);
            }
        } else {
            errorName = String.valueOf(errorCode);
        }
        WebErrorReporter.report("http_err", errorName, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A null error reports nothing.
        if (error != null) {
            int primaryError = error.getPrimaryError();
            String errorName;
            // Here the primary error is used directly as the index, so 0 gives names[0]; negative
            // or out-of-range values are reported as their number.
            if (primaryError >= 0) {
                String[] names = WebErrorReporter.SSL_ERROR_NAMES;
                if (primaryError < names.length) {
                    errorName = names[primaryError];
                } else {
                    errorName = String.valueOf(primaryError);
                }
            } else {
                errorName = String.valueOf(primaryError);
            }
            WebErrorReporter.report("ssl_err", errorName, error.getUrl());
        }
    }
}
