/*
 * Hands an incoming intent to the messaging service as a Callable that returns a status code. It
 * first queues the intent on the shared MessagingRouter, then builds a MESSAGING_EVENT intent
 * limited to this package. That intent is narrowed to the resolved service class when one is
 * found, and the service is started with a wakeful start in the background or a plain startService
 * otherwise.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

public final class StartServiceTask implements Callable {
    public final Context context;
    public final Intent intent;

    public StartServiceTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        Intent intent = this.intent;
        MessagingRouter router = MessagingRouter.getInstance();
        if (router == null) {
            throw new NullPointerException();
        }
        if (DebugLog.isLoggable()) {
            DebugLog.isLoggable();
        }

        // The intent is queued before the start, so the service finds it waiting when it runs.
        router.pendingIntents.offer(intent);
        Intent serviceIntent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Restricting the intent to this package keeps it from reaching other apps' handlers for
        // the same action.
        serviceIntent.setPackage(context.getPackageName());
        String serviceName = router.resolveServiceName(context, serviceIntent);
        if (serviceName != null) {
            if (DebugLog.isLoggable()) {
                // The log message is built and discarded; only the logging check remains.
                if (serviceName.length() != 0) {
                    "Restricting intent to a specific service: ".concat(serviceName);
                } else {
                    new String("Restricting intent to a specific service: ");
                }
                DebugLog.isLoggable();
            }

            serviceIntent.setClassName(context.getPackageName(), serviceName);
        }

        int result;
        try {
            ComponentName component;
            if (router.isInBackground(context)) {
                component = WakefulIntentStarter.startWakefulService(context, serviceIntent);
            } else {
                component = context.startService(serviceIntent);
                DebugLog.isLoggable();
            }

            if (component == null) {
                DebugLog.isLoggable();
                result = 404;
            } else {
                result = -1;
            }
        } catch (SecurityException e) {
            DebugLog.isLoggable();
            result = 401;
        } catch (IllegalStateException e) {
            String error = String.valueOf(e);
            int capacity = error.length() + 45;
            new StringBuilder(capacity).append("Failed to start service while in background: ").append(error).toString();
            DebugLog.isLoggable();
            result = 402;
        }

        return result;
    }
}
