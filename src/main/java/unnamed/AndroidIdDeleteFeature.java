/*
 * Registers two boolean config flags under the measurement package's namespace: the delete feature
 * defaults to true and logging defaults to false. isEnabled returns the delete flag's current
 * value.
 */
package unnamed;

public final class AndroidIdDeleteFeature implements AndroidIdFlags {
    public static final ConfigFlag<Boolean> DELETE_ANDROID_ID_FLAG;

    static {
        FlagFactory factory = new FlagFactory(PhenotypeUris.getUri("com.google.android.gms.measurement"));
        DELETE_ANDROID_ID_FLAG = ConfigFlag.create(factory, "measurement.androidId.delete_feature", true);
        ConfigFlag.create(factory, "measurement.log_androidId_enabled", false);
    }

    @Override
    public final boolean isEnabled() {
        return DELETE_ANDROID_ID_FLAG.getValue().booleanValue();
    }
}
