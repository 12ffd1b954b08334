/*
 * Logs a fatal app-exception event to Firebase Analytics for a crash at the given timestamp, then
 * blocks until the analytics listener acknowledges it. Before logging, it installs a callback on
 * the executor's event receiver. It then waits up to two seconds on the callback's latch and
 * clears the callback afterwards, whether or not it fired. Logging is skipped when the
 * FirebaseCrash class is on the classpath or when the executor has no analytics logger.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class CrashlyticsAnalyticsTask implements Callable {
    public final CrashlyticsExecutor executor;
    public final long timestamp;

    public CrashlyticsAnalyticsTask(CrashlyticsExecutor executor, long timestamp) {
        this.executor = executor;
        this.timestamp = timestamp;
    }

    @Override
    public Object call() throws Exception {
        CrashlyticsExecutor crashlyticsExecutor = this.executor;
        if (crashlyticsExecutor != null) {
            boolean firebaseCrashExists = false;
            try {
                // This is a presence check only; a ClassNotFoundException leaves the flag false.
                Class.forName("com.google.firebase.crash.FirebaseCrash");
                firebaseCrashExists = true;
            } catch (ClassNotFoundException e) {
            }
            if (firebaseCrashExists) {
                Logger3.instance.debug("Skipping logging Crashlytics event to Firebase, FirebaseCrash exists");
            } else if (crashlyticsExecutor.analyticsLogger == null) {
                Logger3.instance.debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
            } else {
                // The callback is registered before logEvent so that an acknowledgement triggered
                // by the event has a receiver waiting for it.
                CrashlyticsExecutor.AppExceptionCallback appExceptionCallback = new CrashlyticsExecutor.AppExceptionCallback(null);
                ((AnalyticsEventReceiver) crashlyticsExecutor.eventReceiver).pendingCallback = appExceptionCallback;
                Logger3.instance.debug("Logging Crashlytics event to Firebase");
                Bundle params = new Bundle();
                params.putInt("fatal", 1);
                params.putLong("timestamp", this.timestamp);
                crashlyticsExecutor.analyticsLogger.logEvent("clx", "_ae", params);
                Logger3.instance.debug("Background thread awaiting app exception callback from FA...");
                // await returns false after 2000 ms without a count-down. Either way, the task
                // continues and clears the pending callback.
                if (appExceptionCallback.latch.await(2000, TimeUnit.MILLISECONDS)) {
                    Logger3.instance.debug("App exception callback received from FA listener.");
                } else {
                    Logger3.instance.debug("Timeout exceeded while awaiting app exception callback from FA listener.");
                }
                ((AnalyticsEventReceiver) crashlyticsExecutor.eventReceiver).pendingCallback = null;
            }
            return null;
        }
        throw null;
    }
}
