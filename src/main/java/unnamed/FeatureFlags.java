package unnamed;

public interface FeatureFlags {
    boolean isFirstFlagEnabled();

    boolean isSecondFlagEnabled();

    boolean isThirdFlagEnabled();

    boolean isFourthFlagEnabled();

    boolean isEnabled();
}
