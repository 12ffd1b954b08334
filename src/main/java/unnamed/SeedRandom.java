/*
 * Produces ints from a shared atomic counter passed through a 64-bit mixer. The starting value
 * comes from a cached property or, when that is unavailable, from timing and an identity hash.
 */
package unnamed;

import java.security.AccessController;
import java.util.concurrent.atomic.AtomicLong;

public final class SeedRandom implements Duplicable {
    public static final SeedRandom INSTANCE = new SeedRandom();
    public final AtomicLong seed;

    public SeedRandom() {
        // The property is read once into SeedConfig and reused by later instances. A
        // SecurityException stores the unavailable marker instead.
        if (SeedConfig.seedProperty == null) {
            try {
                SeedConfig.seedProperty = AccessController.doPrivileged(new SeedPropertyAction());
            } catch (SecurityException e) {
                SeedConfig.seedProperty = SeedConfig.UNAVAILABLE;
            }
        }
        String property = SeedConfig.seedProperty;
        // Without the property the seed falls back to time and identity hash
        long defaultSeed = HashMixer.mix64(property != SeedConfig.UNAVAILABLE ? property.hashCode() : System.nanoTime() ^ System.identityHashCode(new Object()));
        this.seed = new AtomicLong(defaultSeed);
    }

    @Override
    public int indexAt(int inputValue) {
        // Ignores inputValue. Each call advances the counter atomically and keeps the low 32 bits
        // of the mixed value.
        long seedValue = HashMixer.mix64(this.seed.incrementAndGet());
        return (int) seedValue;
    }

    @Override
    public Duplicable clone() {
        // Returns the same instance, so duplicates share one counter.
        return this;
    }
}
