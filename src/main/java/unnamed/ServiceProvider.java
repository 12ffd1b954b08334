/*
 * A singleton supplier of ServiceFlags. The constructor wraps a new ServiceFlagsImpl in a
 * ProviderWrapper and passes it through wrapSerializable. get returns what that delegate supplies,
 * cast to ServiceFlags.
 */
package unnamed;

public final class ServiceProvider implements ValueSupplier {
    public final ValueSupplier<ServiceFlags> delegate;

    public ServiceProvider() {
        ServiceFlagsImpl flags = new ServiceFlagsImpl();
        ProviderWrapper wrapper = new ProviderWrapper<>(flags);
        this.delegate = AppUtilsKt.wrapSerializable(wrapper);
    }

    @Override
    public final Object get() {
        return (ServiceFlags) this.delegate.get();
    }

    public static ServiceProvider INSTANCE = new ServiceProvider();
}
