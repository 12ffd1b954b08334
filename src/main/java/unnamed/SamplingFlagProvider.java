/*
 * Reports a measurement sampling flag that defaults to true. It reads a shared boolean flag
 * registered under the measurement package's flag context.
 */
package unnamed;

public final class SamplingFlagProvider implements SamplingFlagSource {
    public static final BooleanFlag2<Boolean> CALCULATE_TIMESTAMP_BEFORE_SAMPLING = BooleanFlag2.create(new FlagContext(FlagUris.getUri("com.google.android.gms.measurement")), "measurement.sampling.calculate_bundle_timestamp_before_sampling", true);

    @Override
    public final boolean isEnabled() {
        return CALCULATE_TIMESTAMP_BEFORE_SAMPLING.get().booleanValue();
    }
}
