/*
 * Invokes a static method through reflection with the context's argument, caches the returned
 * list, and copies a two-element result into the builder's two long fields.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class CachedLongListTask extends BaseMethodCall {
    public List<Long> cachedValues = null;

    public CachedLongListTask(ReflectionContext context, String className, String methodName, SignalsBuilder signalsBuilder, int index) {
        super(context, className, methodName, signalsBuilder, index, 31);
    }

    @Override
    public final void runCall() throws IllegalAccessException, InvocationTargetException {
        // Both fields are reset to -1 on every run, so they stay -1 when the list is null or
        // doesn't hold exactly two values.
        builder.firstValue = -1L;
        builder.secondValue = -1L;
        // The method is invoked only while nothing is cached, so a null result means the next run
        // invokes it again.
        if (this.cachedValues == null) {
            this.cachedValues = (List) this.method.invoke((Object) null, new Object[]{this.context.argument});
        }
        List<Long> list = this.cachedValues;
        if (list != null && list.size() == 2) {
            synchronized (this.builder) {
                this.builder.firstValue = this.cachedValues.get(0).longValue();
                this.builder.secondValue = this.cachedValues.get(1).longValue();
            }
        }
    }
}
