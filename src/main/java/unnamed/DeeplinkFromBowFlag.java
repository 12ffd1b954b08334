package unnamed;

public final class DeeplinkFromBowFlag implements FlagProvider2 {

    public static final BooleanFlag2<Boolean> retrieveDeeplinkFromBowFlag;

    /**
     * Returns the current value of the flag.
     *
     * @return the flag value.
     */
    @Override
    public final boolean isEnabled() {
        // get() returns a boxed Boolean; a null would throw NullPointerException on unboxing.
        return retrieveDeeplinkFromBowFlag.get().booleanValue();
    }

    static {
        retrieveDeeplinkFromBowFlag = BooleanFlag2.create(new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement")), "measurement.sdk.collection.retrieve_deeplink_from_bow_2", true);
    }
}
