/*
 * Continuation that swaps the given task for a messaging dispatch in one case:
 * ApiLevelChecks.isSupported() holds and task.b() yields 402. The stored intent is then dispatched
 * through MessagingIntentHandler and chained with ImmediateExecutor and ResultCodeMapper. In every
 * other case the task is returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentResolver implements sb3 {
  public final Context context;
  public final Intent intent;

  public IntentResolver(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  @Override
  public final Object a(zb3 task) {
    Context context = this.context;
    Intent intent = this.intent;

    if (ApiLevelChecks.isSupported()) {
      // A null value from task.b() throws a NullPointerException when it is unboxed.
      if (((Integer) task.b()).intValue() == 402) {
        return MessagingIntentHandler.dispatchMessagingEvent(context, intent)
            .a(ImmediateExecutor.INSTANCE, ResultCodeMapper.INSTANCE);
      }
    }

    return task;
  }
}
