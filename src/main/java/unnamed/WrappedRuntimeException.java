/*
 * Unchecked exception with a message and a cause; each instance is passed to Logger.attach
 * together with ClassNameHolder.targetClassName while it is being built.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(String str, Throwable th) {
        super(str, th);
        Intrinsics.checkParameterIsNotNull(str, "msg");
        Logger.attach(this, ClassNameHolder.targetClassName);
    }
}
