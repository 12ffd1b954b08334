package unnamed;

public final class LazyThreadLocal<T>
extends ThreadLocal<T> {
    public final x04<T> initial;

    public LazyThreadLocal(x04<? extends T> function0) {
        e24.c(function0, "initial");
        this.initial = (x04<T>) function0;
    }

    @Override
    public T get() {
        T value = super.get();
        e24.a(value);
        return value;
    }

    @Override
    public T initialValue() {
        // Runs the supplied factory once per thread, on its first get or the first get after
        // remove.
        return this.initial.invoke();
    }
}
