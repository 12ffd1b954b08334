/*
 * Caches a qy3 provider's first get() result using double-checked locking on volatile fields, with
 * a private sentinel object marking the not-yet-computed state.
 */
package unnamed;

public final class DoubleCheck implements qy3 {

    public static final Object UNINITIALIZED;
    public volatile Object cached;
    public volatile qy3 delegate;

    public static Object checkReentrant(Object instance1, Object instance2) {

        if (instance1 != UNINITIALIZED && instance1 != instance2) {
            String message = "Scoped provider was invoked recursively returning different results: " + instance1 + " & " + instance2 + ". This is likely due to a circular dependency.";
            throw new IllegalStateException(message);
        } else {
            return instance2;
        }
    }

    @Override
    public Object get() {
        Object result = this.cached;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Reread under the lock, since another thread may have stored the value in the
                // meantime.
                result = this.cached;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    // If delegate.get() reentered this get() and stored a different object, this
                    // throws; the identical object passes.
                    checkReentrant(this.cached, result);
                    this.cached = result;
                    // The delegate is released once the value is cached and is never called again.
                    this.delegate = null;
                }
            }
        }
        return result;
    }

    public static <P extends qy3<T>, T> qy3<T> of(P delegate) {
        if (delegate == null) {
            throw null;
        } else {
            // An existing DoubleCheck is returned unchanged to avoid double wrapping; a null
            // delegate throws NullPointerException.
            return !(delegate instanceof DoubleCheck) ? new DoubleCheck(delegate) : delegate;
        }
    }

    public DoubleCheck(qy3 delegate) {
        this.cached = UNINITIALIZED;
        this.delegate = delegate;
    }

    static {
        Object sentinel = new Object();
        UNINITIALIZED = sentinel;
    }
}
