package unnamed;

/**
 * Returns the same object from every getValue call and ignores the container.
 */
public final class ConstantValueProvider implements ComponentFactory2 {
    public final Object value;

    public ConstantValueProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue(ComponentContainer container) {
        return this.value;
    }
}
