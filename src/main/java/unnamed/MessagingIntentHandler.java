/*
 * Turns an incoming messaging Intent into a Task2 result code. After normalizing the intent, it
 * either dispatches through one shared MessagingRegistrar for the Firebase MESSAGING_EVENT action,
 * or starts a service on the given executor and lets IntentResolver map the outcome.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.util.concurrent.ExecutorService;

import javax.annotation.concurrent.GuardedBy;

public final class MessagingIntentHandler implements IntentResultProvider {

  public static final Object lock = new Object();

  @GuardedBy("lock")
  public static MessagingRegistrar registrar;

  public final Context context;

  public final ExecutorService executor;

  public MessagingIntentHandler(Context context, ExecutorService executor) {
    this.context = context;
    this.executor = executor;
  }

  @Override
  public final Task2<Integer> toResultCode(final Intent intent) {
    String rawData64 = intent.getStringExtra("gcm.rawData64");
    if (rawData64 != null) {
      // A base64 payload is decoded into a byte array under rawData and the string extra is
      // removed, so later steps see only the bytes.
      intent.putExtra("rawData", Base64.decode(rawData64, 0));
      intent.removeExtra("gcm.rawData64");
    }
    Context context = this.context;
    boolean targetsO = PlatformUtils.isAtLeastO() && context.getApplicationInfo().targetSdkVersion >= 26;
    // 0x10000000: the intent was delivered as a foreground broadcast
    boolean isForeground = (intent.getFlags() & 0x10000000) != 0;
    // Only on Android O or later, for apps targeting API 26 or higher, are non-foreground intents
    // sent through the registrar; every other case takes the service path.
    if (targetsO && !isForeground) {
      return dispatchMessagingEvent(context, intent);
    }
    return PlatformUtils.submitTask(executor,
            new StartServiceTask(context, intent))
            .continueWith(executor, new IntentResolver(context, intent));
  }

  public static Task2<Integer> dispatchMessagingEvent(Context context, Intent intent) {
    if (Compat.isSupported()) {
      Compat.isSupported();
    }

    return getRegistrar(context, "com.google.firebase.MESSAGING_EVENT")
            .dispatch(intent)
            .orDefault(ExecutorFactory.DIRECT_EXECUTOR, DefaultSupplier.INSTANCE);
  }

  public static MessagingRegistrar getRegistrar(Context context, String action) {
    synchronized(lock) {
      // Created once under lock: the first call fixes the context and action, and later calls get
      // that registrar whatever they pass.
      if (registrar == null) {
        registrar = new MessagingRegistrar(context, action);
      }

      return registrar;
    }
  }

  public static final Integer getForbiddenCode() throws Exception {
    return 403;
  }

  public static final Integer getUnknownCode() throws Exception {
    return -1;
  }

}
