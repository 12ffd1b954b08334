package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * runTaskWithDefaults in the default-arguments form the older screens call.
 */
public final class FunctionsKt {
    private FunctionsKt() {}

    // bits 0 and 1 of mask: use the default (false) for async and scheduled
    public static void runAsyncWork(boolean async, boolean scheduled, Function0 task, int mask, Object unused) {
        AsyncKt.runTaskWithDefaults(async, scheduled, task, mask);
    }
}
