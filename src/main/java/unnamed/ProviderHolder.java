/*
 * Exposes a singleton that supplies flag values from a serializable-wrapped provider built once in
 * the constructor. isEnabled reads the enabled flag through that shared instance on each call.
 */
package unnamed;

public final class ProviderHolder implements Provider2 {
	public static ProviderHolder INSTANCE = new ProviderHolder();
	public final Provider2<FlagValues> provider;

	public ProviderHolder() {
		final ProviderWrapper providerWrapper = new ProviderWrapper(new FlagValuesImpl());
		this.provider = AppUtilsKt.wrapSerializable(providerWrapper);
	}

	public static boolean isEnabled() {
		return ((FlagValues)INSTANCE.get()).isEnabled();
	}

	@Override
	public final Object get() {
		return (FlagValues) this.provider.get();
	}
}
