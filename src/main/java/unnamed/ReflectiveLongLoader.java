/*
 * Loads a Long once for all instances by calling this.e.invoke(null), then copies it into this.d.M
 * while holding d's monitor. Double-checked locking on lock, with a volatile field, allows a
 * single invocation and makes its result visible.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveLongLoader extends xy1 {
    public static volatile Long cachedValue;
    public static final Object lock = new Object();

    public ReflectiveLongLoader(nx1 clientContext, String className, String methodName, nq1 callbacks, int callerId) {
        super(clientContext, className, methodName, callbacks, callerId, 44);
    }

    @Override
    public final void a() throws IllegalAccessException, InvocationTargetException {
        // The value is static, so every instance gets the first result even if it was built with
        // another class or method name. An exception leaves the value null, and the next call
        // retries.
        if (cachedValue == null) {
            synchronized (lock) {
                if (cachedValue == null) {
                    cachedValue = (Long) this.e.invoke(null);
                }
            }
        }

        synchronized (this.d) {
            this.d.M = cachedValue;
        }
    }
}
