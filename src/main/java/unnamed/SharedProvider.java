/*
 * A singleton provider whose get delegates to a chain built once in the constructor: a
 * SamplingFlagProvider inside a ProviderWrapper, passed through wrapSerializable.
 */
package unnamed;

public final class SharedProvider implements Provider2 {
    
    /**
     * Created when the class is initialized, so the chain is built once per class loader.
     */
    public static SharedProvider INSTANCE = new SharedProvider();

    public final Provider2<SharedConfig> provider;

    public SharedProvider() {
        SamplingFlagProvider provider1 = new SamplingFlagProvider();
        ProviderWrapper wrapper = new ProviderWrapper<>(provider1);
        provider = AppUtilsKt.wrapSerializable(wrapper);
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
