/*
 * Static text-to-speech helpers. They list installed TTS engine services, build intents that open
 * an engine's entry activity, its settings, or the system TTS settings, and name TTS status codes.
 * They also turn a character count into a delay from the stored speech rate and build the
 * PendingIntent that brings a TTS notification back to ReaderActivity. The engine-intent helpers
 * follow one pattern: set NEW_TASK, pin the package if none is set, resolve through the app-wide
 * PackageManager, and accept only a match that is exported or has no activityInfo, logging the
 * match. The only state kept is the maximum input length, computed once when the class loads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import briretro.reedy.feat.reader.ReaderActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TtsUtils {
    @SuppressLint("ObsoleteSdkInt")
    public static final int maxSpeechInputLength;

    static {
        // On API levels below 18, or if the platform call throws anything, the limit falls back to
        // 4000 and the error is logged.
        int length;
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                length = TextToSpeech.getMaxSpeechInputLength();
            } catch (Throwable e) {
                Logger.logError("TextToSpeech.getMaxSpeechInputLength() error: ", e, "TtsStatic", e);
                length = 4000;
            }
        } else {
            length = 4000;
        }
        maxSpeechInputLength = length;
    }

    /**
     * Builds one TtsEngineInfo per resolved TTS_SERVICE entry, holding package, label, icon
     * resource, a system flag and the resolve priority; entries with no serviceInfo are dropped.
     * If oldList is non-empty, each new engine takes initialized = true from the first old entry
     * with the same package that has it set. For example, new [A, B] with old [A(initialized), C]
     * marks only A. The list is sorted by AppUtilsKt.sortList before it is returned.
     */
    @SuppressLint("InlinedApi")
    public static final List<TtsEngineInfo> getAvailTTSEngines(Context context, List<TtsEngineInfo> oldList) {
        TtsEngineInfo service;
        Intrinsics.checkNotNullParameter(context, "$this$getAvailTTSEngines");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> services =
                packageManager.queryIntentServices(new Intent("android.intent.action.TTS_SERVICE"), PackageManager.MATCH_DEFAULT_ONLY);
        ArrayList arrayList = new ArrayList(services.size());
        for (ResolveInfo resolveInfo : services) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                Intrinsics.checkNotNullExpressionValue(packageName, "service.packageName");
                CharSequence loadLabel = serviceInfo.loadLabel(packageManager);
                CharSequence charSequence = loadLabel;
                // A null or empty label falls back to the package name, so every entry has text to
                // show.
                if (loadLabel == null || charSequence.length() == 0) {
                    loadLabel = serviceInfo.packageName;
                }
                // The fourth argument is true only when the lowest bit (value 1) of the owning
                // application's flags is set; a null applicationInfo counts as 0.
                arrayList.add(new TtsEngineInfo(packageName, loadLabel.toString(), serviceInfo.getIconResource(),
                        ((serviceInfo.applicationInfo == null ? 0 : serviceInfo.applicationInfo.flags) & 1) != 0, resolveInfo.priority));
            }
        }
        if (oldList != null && (!oldList.isEmpty())) {
            int count = arrayList.size();
            for (int i = 0; i < count; i = i + 1) {
                Object obj = arrayList.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "engines[i]");
                TtsEngineInfo ttsEngineInfo = (TtsEngineInfo) obj;
                Iterator<TtsEngineInfo> it = oldList.iterator();
                // Find the engine with the same package in the old list
                do {
                    // Running out of old entries leaves service null, which the check below treats
                    // as no match.
                    if (!it.hasNext()) {
                        service = null;
                        break;
                    }
                    service = it.next();
                } while (!Intrinsics.areEqual(service.packageName, ttsEngineInfo.packageName));
                TtsEngineInfo ttsEngineInfo2 = (TtsEngineInfo) service;
                // Only a true flag is copied; a match whose flag is false changes nothing.
                if (ttsEngineInfo2 != null && ttsEngineInfo2.initialized) {
                    ttsEngineInfo.initialized = true;
                }
            }
        }
        AppUtilsKt.sortList(arrayList);
        return arrayList;
    }

    /**
     * Tries three intents in order: the TTS_SETTINGS action, an explicit launcher intent for the
     * settings app's TextToSpeechSettings component, then voice input settings. Returns true at
     * the first startActivity that does not throw, or false if all three throw.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static final boolean openSystemTtsPrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$openSystemTtsPrefs");
        List<Intent> arrayList = new ArrayList<>();
        arrayList.add(new Intent("com.android.settings.TTS_SETTINGS"));
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
        arrayList.add(intent);
        arrayList.add(new Intent("android.settings.VOICE_INPUT_SETTINGS"));
        int length = arrayList.size();
        int i = 0;
        while (i < length) {
            Object obj = arrayList.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "intents[i]");
            Intent intent2 = (Intent) obj;
            // setFlags replaces any flags the intent had. NEW_TASK is needed because the context
            // may not be an Activity.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent2);
                return true;
            } catch (Throwable th) {
                // Try the next candidate intent
            }
            i = i + 1;
        }
        return false;
    }

    /**
     * Formats a status code as NAME(code); for example, TextToSpeech.ERROR (-1) gives "ERROR(-1)".
     */
    public static final String getErrorName(int i) {
        switch (i) {
            case TextToSpeech.SUCCESS:
                return "SUCCESS(" + i + ')';
            case TextToSpeech.ERROR:
                return "ERROR(" + i + ')';
            case TextToSpeech.STOPPED:
                return "STOPPED(" + i + ')';
            case TextToSpeech.ERROR_SYNTHESIS:
                return "ERROR_SYNTHESIS(" + i + ')';
            case TextToSpeech.ERROR_SERVICE:
                return "ERROR_SERVICE(" + i + ')';
            case TextToSpeech.ERROR_OUTPUT:
                return "ERROR_OUTPUT(" + i + ')';
            case TextToSpeech.ERROR_NETWORK:
                return "ERROR_NETWORK(" + i + ')';
            case TextToSpeech.ERROR_NETWORK_TIMEOUT:
                return "ERROR_NETWORK_TIMEOUT(" + i + ')';
            case TextToSpeech.ERROR_INVALID_REQUEST:
                return "ERROR_INVALID_REQUEST(" + i + ')';
            case TextToSpeech.ERROR_NOT_INSTALLED_YET:
                return "ERROR_NOT_INSTALLED_YET(" + i + ')';
            default:
                // Codes outside the platform set are checked against four app-specific values, so
                // -777 gives "CUSTOM_ERROR_TIMEOUT(-777)". Anything else, such as 5, gives
                // "UNKNOWN_CODE(5)".
                switch (i) {
                    case -777:
                        return "CUSTOM_ERROR_TIMEOUT(" + i + ')';
                    case -888:
                        return "CUSTOM_ERROR_NO_ENGINE(" + i + ')';
                    case -987:
                        return "CUSTOM_ERROR_ILLEGAL_STATE(" + i + ')';
                    case -999:
                        return "CUSTOM_UNKNOWN(" + i + ')';
                    default:
                        return "UNKNOWN_CODE(" + i + ')';
                }
        }
    }

    /**
     * Returns a fixed entry for that engine package with icon 0, priority 0 and the system flag
     * false, already marked initialized.
     */
    public static final TtsEngineInfo googleTtsEngine() {
        TtsEngineInfo ttsEngineInfo = new TtsEngineInfo("com.google.android.tts", "Google Text-to-Speech Engine", 0, false, 0);
        ttsEngineInfo.initialized = true;
        return ttsEngineInfo;
    }

    /**
     * Looks for an entry activity in the given package. The first try is ACTION_MAIN with the
     * LAUNCHER category; if that does not resolve to an exported activity or one with no
     * activityInfo, LAUNCHER is removed and the same intent object is resolved again. Returns
     * whichever intent matched, or null if neither did.
     */
    public static final Intent getEngineLaunchIntent(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "engine");
        Intent intent1 = new Intent("android.intent.action.MAIN");
        intent1.addCategory(Intent.CATEGORY_LAUNCHER);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A newly built intent has no package, so this always pins the intent to the engine.
        CharSequence obj = intent1.getPackage();
        if (obj == null || obj.length() == 0) {
            intent1.setPackage(packageName);
        }
        ResolveInfo resolveIntent = AppContext.getContext().getPackageManager().resolveActivity(intent1, 0);
        if (resolveIntent != null) {
            ActivityInfo activityInfo = resolveIntent.activityInfo;
            if (activityInfo == null || activityInfo.exported) {
                String permission = activityInfo != null ? activityInfo.permission : null;
                IntentFilter intentFilter = resolveIntent.filter;
                // isDefault is only logged and never affects the result. It reports whether the
                // matched filter has CATEGORY_DEFAULT, and is true when no filter came back.
                boolean hasCategory = intentFilter != null ? intentFilter.hasCategory(Intent.CATEGORY_DEFAULT) : true;
                Logger.log("TtsStatic", "'" + packageName + "' Got engine ACTION_MAIN LAUNCHER intent (isDefault=" + hasCategory + ", permission=" + permission + "):  " + UriUtils.dumpIntent(intent1));
                return intent1;
            }
        }
        intent1.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package set on the first try is still on the intent, so this branch does not change
        // it here.
        CharSequence intentPackage = intent1.getPackage();
        if (intentPackage == null || intentPackage.length() == 0) {
            intent1.setPackage(packageName);
        }
        ResolveInfo resolveIntent2 = AppContext.getContext().getPackageManager().resolveActivity(intent1, 0);
        if (resolveIntent2 != null) {
            ActivityInfo activityInfo = resolveIntent2.activityInfo;
            if (activityInfo == null || activityInfo.exported) {
                String permission = activityInfo != null ? activityInfo.permission : null;
                IntentFilter intentFilter2 = resolveIntent2.filter;
                boolean hasCategory2 = intentFilter2 != null ? intentFilter2.hasCategory(Intent.CATEGORY_DEFAULT) : true;
                Logger.log("TtsStatic", "'" + packageName + "' Got engine ACTION_MAIN intent (isDefault=" + hasCategory2 + ", permission=" + permission + "):  " + UriUtils.dumpIntent(intent1));
                return intent1;
            }
        }
        return null;
    }

    /**
     * The delay per symbol is (1 - r) * 64.3 + 21.5, where r is the stored TR_rate (default 1.0)
     * after normalizeFraction with bounds 0.2 and 3.0, and the total is rounded. For example, r =
     * 1.0 and 10 symbols give 215, while r = 0.5 gives round(536.5) = 537, so a lower rate means a
     * longer delay.
     */
    public static final int speechRateToDelay(int symbols) {
        return Math.round(symbols * ((1.0F - CommonUtils.normalizeFraction(AppRegistry.getImageConfig().getFloat("TR_rate", 1.0F), 0.2F, 3.0F)) * 64.3F + 21.5F));
    }

    /**
     * Builds the PendingIntent a TTS notification opens. It starts from a copy of the reader's
     * launch intent, taken from the given context or else the current activity when either is a
     * ReaderActivity, and falls back to an empty intent. It then targets ReaderActivity, adds the
     * notification marker and the current reading mode, and removes the percent, position and two
     * timing extras. A null context falls back to the application context.
     */
    public static final PendingIntent createNotificationIntent(Context activity) {
        Context safeContext;
        if (activity != null) {
            safeContext = activity;
        } else {
            safeContext = AppContext.getContext();
        }
        // A null or non-reader context yields null here, so the current activity is tried next.
        Activity safeActivity = activity instanceof ReaderActivity ? (ReaderActivity) activity : null;
        if (safeActivity == null) {
            Activity currentActivity = AppContext.getCurrentActivity();
            safeActivity = currentActivity instanceof ReaderActivity ? (ReaderActivity) currentActivity : null;
        }
        Intent safeIntent;
        if (safeActivity != null) {
            safeIntent = safeActivity.getIntent();
        } else {
            safeIntent = null;
        }
        if (safeIntent != null) {
            // Copying keeps the activity's own Intent unchanged by the edits below.
            safeIntent = new Intent(safeIntent);
        } else {
            safeIntent = new Intent();
        }
        safeIntent.setComponent(new ComponentName(safeContext, ReaderActivity.class));
        safeIntent.addFlags(603979776);
        safeIntent.putExtra("reedy.EXTRA_TTS_NOTIFICATION", true);
        safeIntent.putExtra("reedy.EXTRA_READING_MODE", ContextHolder.getReadingMode());
        safeIntent.removeExtra("reedy.EXTRA_PERCENT");
        safeIntent.removeExtra("reedy.EXTRA_POSITION");
        safeIntent.removeExtra("reedy.EXTRA_START_OPENING_TIME");
        safeIntent.removeExtra("reedy.EXTRA_STILL_READING_TIMER_START_TIME");
        // The fixed request code makes every call address the same PendingIntent slot. From API 31
        // a PendingIntent must say whether it is mutable.
        PendingIntent activity2 = PendingIntent.getActivity(safeContext, 2715, safeIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // Intrinsics.checkNotNull throws if getActivity returned null, so callers always get a
        // non-null value.
        Intrinsics.checkNotNull(activity2);
        return activity2;
    }

    /**
     * Checks a candidate settings intent for an engine and modifies it in place. It replaces the
     * intent's flags with NEW_TASK, sets the engine package if none is set, and returns the intent
     * only if it resolves to an exported activity or one with no activityInfo. A null intent or a
     * failed resolution returns null.
     */
    public static final Intent getSettingsIntent(String engine, Intent intent) {
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CharSequence packageNameInIntent = intent.getPackage();
            boolean usePackageName = packageNameInIntent == null || packageNameInIntent.length() == 0;
            if (usePackageName) {
                intent.setPackage(engine);
            }
            ResolveInfo resolveIntent = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
            if (resolveIntent != null) {
                ActivityInfo activityInfo = resolveIntent.activityInfo;
                if (activityInfo == null || activityInfo.exported) {
                    String permission = activityInfo != null ? activityInfo.permission : null;
                    IntentFilter intentFilter = resolveIntent.filter;
                    boolean hasDefaultCategory = intentFilter != null ? intentFilter.hasCategory(Intent.CATEGORY_DEFAULT) : true;
                    Logger.log("TtsStatic", "'" + engine + "' Got engine TTS_SETTINGS intent (isDefault=" + hasDefaultCategory + ", permission=" + permission + "):  " + UriUtils.dumpIntent(intent));
                    return intent;
                }
            }
        }
        return null;
    }
}
