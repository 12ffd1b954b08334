package unnamed;

/**
 * Interface for sources of boolean features.
 */
public interface BooleanFeatureSource {
    boolean isFeatureEnabled();

    boolean isActive();
}
