/*
 * Supplies PlatformFlags from a safelist-based provider wrapped in a single-check provider and
 * made serializable; get delegates to that wrapped supplier.
 */
package unnamed;

public final class PlatformFlagsSupplier implements Provider2 {

    /**
     * Shared instance created when the class is loaded.
     */
    public static PlatformFlagsSupplier instance = new PlatformFlagsSupplier();

    public final Provider2<PlatformFlags> supplier;

    public PlatformFlagsSupplier() {
        SafelistFlagProvider safelistProvider = new SafelistFlagProvider();
        SingleCheckProvider singleCheck = new SingleCheckProvider<>(safelistProvider);
        supplier = AppUtilsKt.wrapSerializable(singleCheck);
    }

    @Override
    public final Object get() {
        return (PlatformFlags) supplier.get();
    }
}
