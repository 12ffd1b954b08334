/*
 * Builds an ad web view by running one of two tasks through BlockingTasks.executeBlocking and
 * casting its result to AdResponse. The SignalConfig.USE_ASYNC_WEBVIEW flag chooses the task. Any
 * Throwable from either path is rethrown as AdWebViewException with the cause attached, so callers
 * handle a single checked exception.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzbo;
import com.google.android.gms.ads.internal.zzbv;
import com.google.android.gms.ads.internal.zzw;
import com.google.android.gms.internal.ads.zzang;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@KeepAnnotation
public final class AdWebViewFactory {

    public static AdResponse newAdWebView(
            Context context,
            PlaybackMode playbackMode,
            String adType,
            boolean isRewarded,
            boolean shouldEncodeUrls,
            ContentExtractor contentExtractor,
            zzang versionInfo,
            AdRequestHost clickListener,
            zzbo playbackEventListener,
            zzw omSdkProvider,
            AdParams adParams
    ) throws AdWebViewException {
        // ensureInitialized is called before ConfigManager is queried; swapping these two steps
        // would read the flag before that set-up has run for this context.
        SignalConfig.ensureInitialized(context);
        if (ConfigManager.getInstance().get(SignalConfig.USE_ASYNC_WEBVIEW)) {
            try {
                // AdWebViewTask takes shouldEncodeUrls before isRewarded, the reverse of
                // AdWebViewLegacyTask below, so keep each call's boolean order matched to its own
                // constructor.
                return (AdResponse) BlockingTasks.executeBlocking(
                        new AdWebViewTask(
                                context, playbackMode, adType,
                                shouldEncodeUrls, isRewarded, contentExtractor,
                                versionInfo, clickListener, playbackEventListener, omSdkProvider,
                                adParams
                        )
                );
            } catch (Throwable exception) {
                // Only this path logs the failure, tagged with the major and minor numbers of the
                // version object, before wrapping it.
                VersionInfo version = zzbv.zzeo();
                Logger.forVersion(version.major, version.minor)
                        .logThrowable(exception, "AdWebViewFactory.newAdWebView2");
                throw new AdWebViewException("Webview initialization failed.", exception);
            }
        } else {
            try {
                return (AdResponse) BlockingTasks.executeBlocking(
                        new AdWebViewLegacyTask(
                                context, playbackMode, adType,
                                isRewarded, shouldEncodeUrls, contentExtractor,
                                versionInfo, clickListener, playbackEventListener, omSdkProvider,
                                adParams
                        )
                );
            } catch (Throwable exception) {
                // This path wraps the failure without logging it.
                throw new AdWebViewException("Webview initialization failed.", exception);
            }
        }
    }
}
