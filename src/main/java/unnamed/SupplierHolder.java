/*
 * Shared provider whose zza() returns the FlagProvider2 from a wrapped provider that the
 * constructor builds around a new DeeplinkFromBowFlag.
 */
package unnamed;

public final class SupplierHolder implements Provider2 {

    public static SupplierHolder INSTANCE = new SupplierHolder();
    public final Provider2<FlagProvider2> provider;

    @Override
    public final Object zza() {
        return (FlagProvider2) this.provider.zza();
    }

    public SupplierHolder() {
        DeeplinkFromBowFlag flag = new DeeplinkFromBowFlag();
        ProviderWrapper wrapper = new ProviderWrapper<>(flag);
        this.provider = AppUtilsKt.wrapSerializable(wrapper);
    }
}
