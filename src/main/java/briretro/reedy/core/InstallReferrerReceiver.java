/*
 * Handles the INSTALL_REFERRER broadcast. It checks the action, then reads and URL-decodes the
 * "referrer" extra and logs it. When the referrer is not blank, it passes the intent first to zv0
 * and then to onInstallReferrerReceived. Each of these two handlers runs in its own try block, so
 * a failure in one is logged and the next one still runs, and an outer catch logs any other
 * failure.
 */
package briretro.reedy.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;

import unnamed.AppContext;
import unnamed.UriUtils;
import unnamed.Logger;
import unnamed.StringBuilders;
import kotlin.text.StringsKt;
import unnamed.zv0;

public final class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case; a null intent or any other action is logged as a
        // warning and dropped.
        if (intent == null || StringsKt.equals("com.android.vending.INSTALL_REFERRER", intent.getAction(), true) == false) {
            Logger.warn("InstallRefReceiver", StringBuilders.of("Invalid INSTALL_REFERRER: ").append(intent != null ? UriUtils.dumpIntent(intent) : null).toString());
            return;
        }
        try {
            String referrer = UriUtils.getSafeExtraString(intent, "referrer");
            if (referrer != null) {
                try {
                    // If decoding fails, the raw undecoded string is kept and used in the checks
                    // below.
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                } catch (Throwable e) {
                    Logger.error("InstallRefReceiver", (CharSequence) ("Bad INSTALL_REFERRER string: " + referrer + ": " + UriUtils.dumpIntent(intent)), e);
                }
            }
            Logger.info("InstallRefReceiver", "INSTALL_REFERRER received (" + referrer + "): " + UriUtils.dumpIntent(intent));
            // A referrer that is missing or only whitespace ends handling here, after the intent
            // has been logged.
            boolean isError = referrer == null || StringsKt.isBlank((CharSequence) referrer);
            if (isError) {
                return;
            }
            // Example: when the broadcast arrives with a null context, the application context
            // from AppContext is used instead.
            Context actualContext = context != null ? context : AppContext.get();
            try {
                new zv0().onReceive(actualContext, intent);
            } catch (Throwable e) {
                Logger.error("InstallRefReceiver", (CharSequence) ("Google Analytics error with INSTALL_REFERRER handling: " + UriUtils.dumpIntent(intent)), e);
            }
            try {
                onInstallReferrerReceived(actualContext, intent);
            } catch (Throwable e) {
                Logger.error("InstallRefReceiver", (CharSequence) "onInstallReferrerReceived", e);
            }
        } catch (Throwable e) {
            Logger.error("InstallRefReceiver", (CharSequence) StringBuilders.of("Error with INSTALL_REFERRER handling: ").append(UriUtils.dumpIntent(intent)).toString(), e);
        }
    }

    private void onInstallReferrerReceived(Context context, Intent intent) {
    }
    
}
