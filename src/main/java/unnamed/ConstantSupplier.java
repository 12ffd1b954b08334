package unnamed;

/**
 * Constant supplier which will always supply the same value.
 */
public final class ConstantSupplier implements ValueSource {
    /**
     * The value to supply.
     */
    public final Object value;

    /**
     * Constructor.
     * @param value The value to supply.
     */
    public ConstantSupplier(Object value) {
        super();
        this.value = value;
    }

    static {
        // An instance is created when the class loads and then discarded.
        new ConstantSupplier(null);
    }

    @Override
    public Object get() {
        return value;
    }
}
