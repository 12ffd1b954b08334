/*
 * Limits calls with a bucket of 60 tokens that regains one token for every 2000 ms elapsed,
 * letting short bursts through. The lock makes refill and spending one step for concurrent
 * callers.
 */
package unnamed;

public final class RateLimiter2 {
    public final ConfigSource2 config;
    public final Object lock = new Object();
    public final String name;
    /**
     * Starts at 0, but tokens start full, so the first call skips the refill and only sets this
     * time.
     */
    public long lastRefillTime;
    public final int capacity = 60;
    public double tokens = (double) capacity;
    public final long refillPeriodMillis = 2000L;

    public RateLimiter2(String name, ConfigSource2 config) {
        this.name = name;
        this.config = config;
    }

    // Token bucket: refills by elapsed time, each allowed call spends one token.
    public final boolean tryAcquire() {
        synchronized (this.lock) {
            if ((DefaultConfigSource) this.config == null) {
                throw null;
            }

            long currentTimeMillis = System.currentTimeMillis();
            if (this.tokens < (double) this.capacity) {
                // Tokens accrue fractionally: 500 ms elapsed adds 0.25, and the total is capped at
                // capacity.
                double d2 = (double) (currentTimeMillis - this.lastRefillTime) / this.refillPeriodMillis;
                if (d2 > 0.0d) {
                    this.tokens = Math.min((double) this.capacity, this.tokens + d2);
                }
            }

            // Updated on every call, denied ones included, so each stretch of elapsed time is
            // credited only once.
            this.lastRefillTime = currentTimeMillis;

            if (this.tokens < 1.0d) {
                DebugLog.log("Excessive " + this.name + " detected; call ignored.");
                return false;
            }
            this.tokens -= 1.0d;
            return true;
        }
    }
}
