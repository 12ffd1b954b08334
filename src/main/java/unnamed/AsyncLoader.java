package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AsyncLoader
{
    public int requestId;

    public final <T> void loadAsync(final Function0<? extends T> function0, final Function1<? super T, Unit> function2) {
        loadAsync(function0, function2, null);
    }

    /**
     * Runs function0 on the pool and hands its result to function2 on the main thread; function1
     * is called there instead when function0 throws. A load started before requestId changed
     * reports nothing.
     */
    public final <T> void loadAsync(final Function0<? extends T> function0, final Function1<? super T, Unit> function2, final Function0<Unit> function1) {
        // In debug builds, starting a load off the main thread throws.
        if (AppContext.debug && !AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the main thread only");
        }
        // The requestId at the moment the load starts is passed to the task.
        final int requestId = this.requestId;
        AsyncKt.runTaskWithDefaults(false, false, new LoaderTask<T>(this, requestId, function0, function1, function2), 3);
    }
}
