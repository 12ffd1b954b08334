/*
 * Exposes one measurement SDK boolean flag built on a FlagConfig for the measurement package URI.
 * isReferrerDelayed reads that flag's current value, and isCompiled returns true unconditionally.
 */
package unnamed;

public final class ReferrerDelayedInstallFlags implements ReferrerFlags {
    public static final BooleanFlag2<Boolean> DELAYED_INSTALL_REFERRER;

    static {
        FlagConfig flagConfig = new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement"));
        // The flag is created with false as its default value.
        DELAYED_INSTALL_REFERRER = BooleanFlag2.createBoolean(flagConfig, "measurement.sdk.referrer.delayed_install_referrer_api", false);
        BooleanFlag2.createLong(flagConfig, "measurement.id.sdk.referrer.delayed_install_referrer_api", 0L);
    }

    @Override
    public final boolean isReferrerDelayed() {
        return DELAYED_INSTALL_REFERRER.get().booleanValue();
    }

    @Override
    public final boolean isCompiled() {
        return true;
    }
}
