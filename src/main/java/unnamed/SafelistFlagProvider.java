/*
 * Exposes one static boolean flag named measurement.collection.event_safelist, built once with a
 * true argument; enabled returns its current value.
 */
package unnamed;

public final class SafelistFlagProvider implements SafelistFlags
{
    public static final BooleanFlag2<Boolean> measurementSafelistFlag;
    
    static {
        measurementSafelistFlag = BooleanFlag2.of(new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement")), "measurement.collection.event_safelist", true);
    }
    
    @Override
    public final boolean enabled() {
        return SafelistFlagProvider.measurementSafelistFlag.get().booleanValue();
    }
}
