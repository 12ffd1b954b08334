package unnamed;

/** Where the loading of one ad kind stands during the ad flow of the Premium screen. */
public enum AdLoadState {
    LOADING,
    LOADED,
    FAILED
}
