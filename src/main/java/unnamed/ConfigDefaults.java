package unnamed;

/**
 * Fixed default values for a {@link RetryPolicy}.
 */
public final class ConfigDefaults implements RetryPolicy {

    public final int limit;
    public final int maxDelay;
    public final float factor;

    public ConfigDefaults() {
        this.limit = 10;
        this.maxDelay = 2147483615;
        this.factor = 0.5f;
    }
}
