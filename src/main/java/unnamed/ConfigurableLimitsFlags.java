/*
 * Reports whether configurable service limits are on, using two boolean flags built once in the
 * static block against the measurement flag context. Each flag is created with false as its
 * default. Support itself is always reported as true.
 */
package unnamed;

public final class ConfigurableLimitsFlags implements ServiceLimitsConfig {
	public static final BooleanFlag2<Boolean> serviceLimitsEnabled;
	public static final BooleanFlag2<Boolean> clientLimitsEnabled;

	static {
		FlagContext context = new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement"));
		serviceLimitsEnabled = BooleanFlag2.create(context, "measurement.service.configurable_service_limits", false);
		clientLimitsEnabled = BooleanFlag2.create(context, "measurement.client.configurable_service_limits", false);
	}

	@Override
	public final boolean isLimitsSupported() {
		// Support is fixed; only the two flag reads below can change between calls.
		return true;
	}

	@Override
	public final boolean isServiceLimitsEnabled() {
		return serviceLimitsEnabled.get().booleanValue();
	}

	@Override
	public final boolean isClientLimitsEnabled() {
		return clientLimitsEnabled.get().booleanValue();
	}
}
