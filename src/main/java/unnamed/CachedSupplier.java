/*
 * Shares one supplier of flag values. The constructor wraps a new FlagValuesImpl in a
 * ProviderWrapper and passes it through wrapSerializable, and get hands back whatever that wrapped
 * supplier returns.
 */
package unnamed;

public final class CachedSupplier implements Provider2 {
	public static CachedSupplier INSTANCE = new CachedSupplier();
	public final Provider2<FlagValues> supplier;

	public CachedSupplier() {
		FlagValuesImpl values = new FlagValuesImpl();
		ProviderWrapper wrapper = new ProviderWrapper<>(values);
		supplier = AppUtilsKt.wrapSerializable(wrapper);
	}

	@Override
	public final Object get() {
		return this.supplier.get();
	}
}
