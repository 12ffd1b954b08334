/*
 * Singleton provider whose get returns the FlagSet from a serializable-wrapped provider built
 * around FlagDefaults.
 */
package unnamed;

public final class FlagProvider implements Provider2
{
    public static FlagProvider instance = new FlagProvider();
    public final Provider2<FlagSet> provider;
    
    public FlagProvider() {
        this.provider = AppUtilsKt.wrapSerializable(new ProviderWrapper<>(new FlagDefaults()));
    }
    
    @Override
    public final Object get() {
        return (FlagSet)this.provider.get();
    }
}
