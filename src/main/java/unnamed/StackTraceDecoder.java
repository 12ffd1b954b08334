/*
 * Passes the stored stack trace to the static method held by the base call through reflection,
 * parses the returned string into StoredValues, and copies the results into the shared record
 * while holding its lock.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class StackTraceDecoder extends BaseMethodCall {
    public final StackTraceElement[] stackTrace;

    public StackTraceDecoder(ClientContext clientContext, String str, String str2, ClientCallback clientCallback, int resultCode, StackTraceElement[] stackTrace) {
        super(clientContext, str, str2, clientCallback, resultCode, 45);
        this.stackTrace = stackTrace;
    }

    @Override
    public final void decodeStackTrace() throws IllegalAccessException, InvocationTargetException {
        StackTraceElement[] stackTraceElementArr = this.stackTrace;
        if (stackTraceElementArr != null) {
            String str = (String) method.invoke(null, new Object[]{stackTraceElementArr});
            StoredValues values = new StoredValues(str);
            synchronized (record) {
                record.timeoutMillis = values.timeoutMillis;
                if (values.fromCache) {
                    // disabled is written only for cached values, as 1 when they are not enabled
                    // and 0 when they are.
                    record.disabled = !values.enabled ? 1 : 0;
                }
            }
        }
    }
}
