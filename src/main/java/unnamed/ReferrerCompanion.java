package unnamed;

/** The (empty) companion object of InstallReferrerReceiver. */
public final class ReferrerCompanion {
    public ReferrerCompanion(Object marker) {
    }
}
