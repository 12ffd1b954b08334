package unnamed;

import java.util.function.Supplier;

/** Asks its delegate once, on the first get, then drops the delegate and keeps returning that value. */
public final class NonSerializableMemoizingSupplier<T> implements Supplier<T> {
    public volatile Supplier<T> delegate;
    public T value;

    public NonSerializableMemoizingSupplier(Supplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (delegate != null) {
            synchronized (this) {
                if (delegate != null) {
                    value = delegate.get();
                    delegate = null;
                }
            }
        }
        return value;
    }
}
