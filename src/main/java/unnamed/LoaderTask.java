package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The pool side of AsyncLoader.loadAsync: runs the load, then posts its result (or the error
 * callback) to the main thread, where it is dropped if the loader's requestId has moved on.
 */
public final class LoaderTask<T> implements Function0<Unit> {
    public final AsyncLoader loader;
    public final int requestId;
    public final Function0<? extends T> load;
    public final Function0<Unit> onError;
    public final Function1<? super T, Unit> onResult;

    public LoaderTask(AsyncLoader loader, int requestId, Function0<? extends T> load, Function0<Unit> onError, Function1<? super T, Unit> onResult) {
        this.loader = loader;
        this.requestId = requestId;
        this.load = load;
        this.onError = onError;
        this.onResult = onResult;
    }

    @Override
    public Unit invoke() {
        T result;
        try {
            result = load.invoke();
        } catch (Throwable e) {
            Logger.e("AsyncLoader", "Load failed", e);
            AsyncKt.uiThreadRaw(true, () -> {
                if (loader.requestId == requestId && onError != null) {
                    onError.invoke();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }
        AsyncKt.uiThreadRaw(true, () -> {
            if (loader.requestId == requestId && onResult != null) {
                onResult.invoke(result);
            }
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
