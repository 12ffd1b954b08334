package unnamed;

/** Told when a Premium recheck could not be done, so the screen can say so. */
public interface PremiumCallback {
    void onPremiumCheckFailed();
}
