/*
 * Invokes a static, no-argument reflective method, caches its Long result process-wide, and on
 * every call copies that cached value into signals.staticResult.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class CachedLongTask extends BaseMethodCall {
    public static volatile Long cachedValue = null;
    public static final Object cacheLock = new Object();

    public CachedLongTask(ClientContext clientContext, String str, String str2, ClientCallback classResponse, int i) {
        super(clientContext, str, str2, classResponse, i, 33);
    }

    @Override
    public final void invokeMethod() throws IllegalAccessException, InvocationTargetException {
        // The volatile read skips the lock once a value is cached, and the inner check stops two
        // racing threads from both invoking the method. A null return keeps the cache empty, so
        // the next call invokes it again.
        if (cachedValue == null) {
            synchronized (cacheLock) {
                if (cachedValue == null) {
                    cachedValue = (Long) method.invoke(null, new Object[0]);
                }
            }
        }
        synchronized (signals) {
            signals.staticResult = cachedValue;
        }
    }
}
