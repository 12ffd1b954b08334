/*
 * Thread-local that builds each thread's first value by calling initial through ThreadLocal's
 * initialValue hook; get then rejects a null value with checkNotNull.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyThreadLocal<T>
extends ThreadLocal<T> {
    public final Function0<T> initial;

    public LazyThreadLocal(Function0<? extends T> function0) {
        Intrinsics.checkNotNullParameter(function0, "initial");
        this.initial = (Function0<T>) function0;
    }

    @Override
    public T get() {
        T value = super.get();
        Intrinsics.checkNotNull(value);
        return value;
    }

    @Override
    public T initialValue() {
        return this.initial.invoke();
    }
}
