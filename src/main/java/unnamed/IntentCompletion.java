/*
 * Pairs an Intent with a task source that complete() resolves with a null result.
 */
package unnamed;

import android.content.Intent;

public final class IntentCompletion {
    public final Intent intent;
    public final ac3<Void> taskSource = new ac3<>();

    public IntentCompletion(Intent intent) {
        this.intent = intent;
    }

    public final void complete() {
        this.taskSource.a((Void) null);
    }
}
