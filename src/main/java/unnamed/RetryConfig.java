/*
 * Holds a mutable retry count that starts at two.
 */
package unnamed;

public final class RetryConfig {
    public int retryCount = 2;
}
