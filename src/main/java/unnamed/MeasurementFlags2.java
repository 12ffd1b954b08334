/*
 * Exposes two boolean flags for global parameters, one for client development and one for the
 * service. Both are read from the measurement package's flag context and default to false, and
 * isAvailable always reports true.
 */
package unnamed;

public final class MeasurementFlags2 implements GlobalParamsFlags {
    @Override
    public final boolean clientGlobalParamsDev() {
        return clientDevFlag.value().booleanValue();
    }

    @Override
    public final boolean serviceGlobalParams() {
        return serviceGlobalFlag.value().booleanValue();
    }
    
    public static final BooleanFlag2<Boolean> clientDevFlag;
    public static final BooleanFlag2<Boolean> serviceGlobalFlag;

    @Override
    public final boolean isAvailable() {
        return true;
    }

    static {
        // Both flags are registered on this one context, so they are resolved from the same URI.
        final FlagContext context = new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement"));
        clientDevFlag = BooleanFlag2.create(context, "measurement.client.global_params.dev", false);
        serviceGlobalFlag = BooleanFlag2.create(context, "measurement.service.global_params", false);
    }
}
