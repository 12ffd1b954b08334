/*
 * Calls the reflected static method e with a.a and stores the Long result in d.n, which still
 * holds -1 if invoke throws.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveLongLoader2 extends BaseMethodCall {
    @Override
    public final void a() throws IllegalAccessException, InvocationTargetException {
        d.n = -1L;
        d.n = (Long) e.invoke(null, a.a);
    }

    public ReflectiveLongLoader2(ClientContext clientContext, String className, String methodName, nq1 builder, int index) {
        super(clientContext, className, methodName, builder, index, 12);
    }
}
