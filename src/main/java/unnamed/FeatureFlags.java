package unnamed;

public interface FeatureFlags {
    /** The app's switch for forwarding install referrers to the deep-link SDK. */
    boolean branchEnabled = true;

    boolean isFirstFlagEnabled();

    boolean isSecondFlagEnabled();

    boolean isThirdFlagEnabled();

    boolean isFourthFlagEnabled();

    boolean isEnabled();
}
