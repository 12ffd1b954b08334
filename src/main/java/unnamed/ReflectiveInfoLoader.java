/*
 * Invokes a reflectively resolved static method with the client context, parses the returned
 * string, and stores its primary and secondary parts on the shared callback. The whole step holds
 * the callback's lock, so code that takes that lock sees both fields change together. Reflection
 * errors propagate to the caller.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveInfoLoader extends BaseMethodCall {
    public ReflectiveInfoLoader(ClientContext context, String className, String methodName, ClientCallback callback, int index) {
        super(context, className, methodName, callback, index, 3);
    }

    @Override
    public final void applyConfig() throws IllegalAccessException, InvocationTargetException {
        synchronized (callback) {
            String info = (String) method.invoke(null, clientContext.context);
            ParsedInfo parsed = new ParsedInfo(info);
            synchronized (callback) {
                callback.primaryInfo = parsed.primary;
                callback.secondaryInfo = parsed.secondary;
            }
            return;
        }
    }
}
