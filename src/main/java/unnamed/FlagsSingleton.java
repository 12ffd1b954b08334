/*
 * A process-wide FeatureFlags provider. The constructor wraps a ConfigurableLimitsFlags in a
 * ProviderWrapper and passes it through SupplierUtils.memoize, and the static isEnabled reads
 * through INSTANCE.
 */
package unnamed;

public final class FlagsSingleton implements Provider2 {
    public static FlagsSingleton INSTANCE = new FlagsSingleton();
    public final Provider2<FeatureFlags> supplier;

    public FlagsSingleton() {
        ConfigurableLimitsFlags configurableLimitsFlags = new ConfigurableLimitsFlags();
        ProviderWrapper providerWrapper = new ProviderWrapper<>(configurableLimitsFlags);
        this.supplier = SupplierUtils.memoize(providerWrapper);
    }

    public static boolean isEnabled() {
        // Casts get() to FeatureFlags, which holds because the supplier is typed as Provider2 of
        // FeatureFlags.
        return ((FeatureFlags) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return this.supplier.get();
    }
}
