/*
 * A singleton supplier of InfoFlags. The constructor wraps a new InfoFlagsImpl in a
 * ProviderWrapper and passes it through wrapSerializable. get returns what that delegate supplies,
 * cast to InfoFlags.
 */
package unnamed;

public final class InfoProvider implements ValueSupplier {
    public final ValueSupplier<InfoFlags> delegate;

    public InfoProvider() {
        InfoFlagsImpl flags = new InfoFlagsImpl();
        ProviderWrapper wrapper = new ProviderWrapper<>(flags);
        this.delegate = AppUtilsKt.wrapSerializable(wrapper);
    }

    @Override
    public final Object get() {
        return (InfoFlags) this.delegate.get();
    }

    public static InfoProvider INSTANCE = new InfoProvider();
}
