/*
 * Supplies ServiceFlags from a ServiceFlagsImpl wrapped in a ProviderWrapper and then passed
 * through RegistryHolder2.wrapSerializable; get casts each result.
 */
package unnamed;

public final class ServiceSupplier implements Provider2 {
    public final Provider2<ServiceFlags> supplier;

    public static ServiceSupplier INSTANCE = new ServiceSupplier();

    public ServiceSupplier() {
        ServiceFlagsImpl input = new ServiceFlagsImpl();
        ProviderWrapper supplier = new ProviderWrapper<>(input);
        this.supplier = RegistryHolder2.wrapSerializable(supplier);
    }

    @Override
    public final Object get() {
        return (ServiceFlags) supplier.get();
    }
}
