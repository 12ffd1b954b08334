/*
 * Exposes one boolean config flag, read from the measurement configuration URI with a default of
 * false; isEnabled unboxes its current value on each call.
 */
package unnamed;

public final class AnalyticsFixFlag
    implements CollectionServiceFlags
{

    public static final ConfigFlag<Boolean> updateWithAnalyticsFix;

    public AnalyticsFixFlag()
    {
    }

    @Override
    public final boolean isEnabled()
    {
        return updateWithAnalyticsFix.get().booleanValue();
    }

    static 
    {
        updateWithAnalyticsFix = ConfigFlag.create(new FlagConfig(PhenotypeUris.getUri("com.google.android.gms.measurement")), "measurement.collection.service.update_with_analytics_fix", false);
    }
}
