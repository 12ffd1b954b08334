/*
 * Handles the install referrer broadcast when the action matches case-insensitively and
 * AppConfig.enabled is set. It URL-decodes the referrer extra, logs it and, if it is not blank,
 * passes the same intent to the Branch, analytics and Yandex Metrica receivers in turn. Each
 * hand-off has its own try block, so a failing receiver is logged and the next one still runs, and
 * an outer catch logs anything else. A null intent or any other action is only logged as a
 * warning.
 */
package briretro.reedy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.metrica.MetricaEventHandler;

import java.net.URLDecoder;

import unnamed.AnalyticsReceiver;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BranchReceiver;
import unnamed.FeatureFlags;
import unnamed.UriUtils;
import unnamed.Logger;
import unnamed.ReferrerCompanion;
import kotlin.text.StringsKt;

public final class InstallReferrerReceiver extends BroadcastReceiver {

  private static ReferrerCompanion companion = new ReferrerCompanion(null);

  /**
   * When true, the Branch receiver is not called; the analytics and Metrica receivers still are.
   */
  public boolean branchHandled;

  @Override
  public final void onReceive(Context context,
      final Intent intent) {
    if (intent != null
        && StringsKt.equals("com.android.vending.INSTALL_REFERRER",
        intent.getAction(), true)) {
      if (AppConfig.enabled) {
        try {
          String referrer = UriUtils.getSafeExtraString(intent, "referrer");
          if (referrer != null) {
            try {
              // If decoding fails, the raw string is kept and still used below; for example, %41
              // decodes to A.
              referrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (Throwable e) {
              Logger.error("InstallRefReceiver",
                  "Bad INSTALL_REFERRER string: " + referrer + ": "
                      + UriUtils.dumpIntent(intent), e);
            }
          }

          Logger.info("InstallRefReceiver",
              "INSTALL_REFERRER received (" + referrer + "): "
                  + UriUtils.dumpIntent(intent));
          // Blank means empty or whitespace only, such as "  "; such referrers stop here after
          // being logged.
          if (referrer == null || StringsKt.isBlank(referrer)) {
            return;
          }
          // Falls back to the app context when the system passed none; the Branch call below still
          // gets the original context.
          Context targetContext = context;
          if (targetContext == null) {
            targetContext = AppContext.context();
          }

          if (FeatureFlags.branchEnabled && !branchHandled) {
            try {
              new BranchReceiver().onReceive(context, intent);
            } catch (Throwable e) {
              Logger.error("InstallRefReceiver",
                  "Branch.io error with INSTALL_REFERRER handling: "
                      + UriUtils.dumpIntent(intent), e);
            }
          }

          try {
            new AnalyticsReceiver().onReceive(targetContext, intent);
          } catch (Throwable e) {
            Logger.error("InstallRefReceiver",
                "Google Analytics error with INSTALL_REFERRER handling: "
                    + UriUtils.dumpIntent(intent), e);
          }

          try {
            try {
              new MetricaEventHandler().onReceive(targetContext, intent);
            } catch (Throwable e) {
              Logger.error("InstallRefReceiver",
                  "Yandex Metrica error with INSTALL_REFERRER handling", e);
            }
          } catch (Throwable e) {
            Logger.error("InstallRefReceiver",
                "onInstallReferrerReceived", e);
          }
        } catch (Throwable e) {
          Logger.error("InstallRefReceiver",
              "Error with INSTALL_REFERRER handling: "
                  + UriUtils.dumpIntent(intent), e);
        }
      }
    } else {
      Logger.warn("InstallRefReceiver",
          "Invalid INSTALL_REFERRER: "
              + (intent != null
              ? UriUtils.dumpIntent(intent)
              : null));
    }
  }

}
