package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/** Runs an AnimatedEffect callback at once with its end values, when animations are off. */
public final class CallbackRunner extends Lambda<Unit> implements Function0<Unit> {
    public final Function3 callback;

    public CallbackRunner(Function3 callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        callback.invoke(1.0f, 0.0f, true);
        return Unit.INSTANCE;
    }
}
