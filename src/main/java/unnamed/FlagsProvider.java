/*
 * Singleton provider of dx2 flags. The constructor wraps a new MeasurementSessionFlags in a
 * ProviderWrapper and passes it through AppUtilsKt.wrapSerializable; get() and the static
 * isEnabled() read through that delegate.
 */
package unnamed;

public final class FlagsProvider implements Provider2 {
	public final Provider2<dx2> delegate;

	public static FlagsProvider INSTANCE = new FlagsProvider();

 	public FlagsProvider() {
		MeasurementSessionFlags measurementSessionFlags = new MeasurementSessionFlags();

		ProviderWrapper wrapper = new ProviderWrapper<>(measurementSessionFlags);

		delegate = AppUtilsKt.wrapSerializable(wrapper);
	}

	public static boolean isEnabled()
 	{
		// Reads via INSTANCE, so the answer comes from the shared instance and never from another
		// FlagsProvider.
		return ((dx2) INSTANCE.get()).isEnabled();
	}

	@Override
	public final Object get() {
		return (dx2) delegate.get();
	}
}
