/*
 * Exposes a boolean flag that defaults to false and is read from its flag context on each call.
 */
package unnamed;

public final class MeasurementValidationFlag implements InternalLimitsFlags {
    public static final BooleanFlag2<Boolean> internalLimitsFlag = BooleanFlag2.ofBoolean(new FlagContext(PhenotypeUris.contentUri("com.google.android.gms.measurement")),
            "measurement.validation.internal_limits_internal_event_params", false);

    @Override
    public final boolean isInternalLimitsEnabled() {
        // The value is unboxed on every call and is not kept in this class.
        return internalLimitsFlag.value().booleanValue();
    }
}
