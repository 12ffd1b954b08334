/*
 * Singleton factory whose get returns StoreConfig.DEFAULT after passing it through a non-null
 * check.
 */
package unnamed;

public final class ProviderFactory implements BindingFactory
{
    public static final ProviderFactory INSTANCE = new ProviderFactory();
    
    @Override
    public Object get() {
        final StoreConfig config = StoreConfig.DEFAULT;
        Guards.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
}
