/*
 * Exposes a boolean config flag, defaulting to true, whose current value isEnabled reads on each
 * call rather than caching it.
 */
package unnamed;

public final class InvalidateConfigCacheFlag implements RwState {
    public static final BooleanFlag2<Boolean> invalidateConfigCacheFlag = BooleanFlag2.create(new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement")), "measurement.service.audience.invalidate_config_cache_after_app_unisntall", true);

    @Override
    public final boolean isEnabled() {
        return invalidateConfigCacheFlag.getValue().booleanValue();
    }
}
