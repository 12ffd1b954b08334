/*
 * Singleton provider of ServiceFlags. The constructor wraps one ServiceFlagsImpl in an
 * InstanceProvider and passes it through AppUtilsKt.memoize, and get casts and returns whatever
 * that supplier yields.
 */
package unnamed;

public final class ServiceSupplier2 implements Provider2 
{
    public ServiceSupplier2() {
        ServiceFlagsImpl flagsImpl = new ServiceFlagsImpl();
        InstanceProvider instanceProvider = new InstanceProvider<>(flagsImpl);
        this.supplier = AppUtilsKt.memoize(instanceProvider);
    }

    @Override
    public final Object get() {
        final ServiceFlags flags = (ServiceFlags) this.supplier.get();
        return flags;
    }

    public final Provider2<ServiceFlags> supplier;
    public static ServiceSupplier2 INSTANCE = new ServiceSupplier2();
}
