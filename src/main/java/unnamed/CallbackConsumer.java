/*
 * Adapts a Kotlin one-argument function to ClipboardCallback. Every onChanged value goes to the
 * function, and its result is checked to be non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class CallbackConsumer implements ClipboardCallback {
    public final Function1 callback;

    public CallbackConsumer(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(obj), "invoke(...)");
    }
}
