/*
 * Shares one provider whose get() delegates to a supplier built in the constructor from a
 * ConfigFactory, wrapped in ProviderWrapper and then in AppUtilsKt.wrapSerializable.
 */
package unnamed;

/**
 * Provider of the config values.
 */
public final class ConfigProvider implements Provider2 {

    public final Provider2<ConfigValues> supplier;

    public ConfigProvider() {
        final ConfigFactory factory = new ConfigFactory();
        final ProviderWrapper providerWrapper = new ProviderWrapper<>(factory);
        supplier = AppUtilsKt.wrapSerializable(providerWrapper);
    }

    public static ConfigProvider INSTANCE = new ConfigProvider();

    @Override
    public final Object get() {
        return supplier.get();
    }
}
