package unnamed;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps one randomly sampled value per key in shared preferences, using reservoir sampling: each
 * offered value replaces the stored one with probability 1 / (number of values offered so far).
 */
public final class ReservoirSampler {
    // Storage for manipulating state.
    public final ConfigService storage;
    // Key name for storing the sample.
    public final String key;
    // Sampling duration; must be positive.
    public final long duration;

    public ReservoirSampler(final ConfigService storage, final String key, final long duration,
                     final SamplerParams params) {
        this.storage = storage;
        CoreUtils.INSTANCE.requireNotEmpty(key);
        CoreUtils.INSTANCE.checkArgument(duration > 0, null);
        this.key = key;
        this.duration = duration;
    }

    /**
     * Reset the state of the sample.
     */
    public final void reset() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor ed = storage.preferences.edit();
        ed.remove(getCountKey());
        ed.remove(getValueKey());
        ed.putLong(key + ":start", now);
        ed.commit();
    }

    /**
     * Retrieve the start time.
     *
     * @return Start time.
     */
    public final long getStartTime() {
        return storage.preferences.getLong(key + ":start", 0);
    }

    /**
     * Retrieve the key over which to store the batch count.
     *
     * @return Key (as a string).
     */
    public final String getCountKey() {
        return key + ":count";
    }

    /**
     * Retrieve the key over which to store the batch value.
     *
     * @return Key (as a string).
     */
    public final String getValueKey() {
        return key + ":value";
    }

    /**
     * Offer a {@link String} instance to this Sampler.
     *
     * @param value Event to offer.
     */
    public final void offer(final String value) {
        if (getStartTime() == 0)
            reset();

        final String myValue = value == null ? "" : value;
        synchronized (this) {
            long count = storage.preferences.getLong(getCountKey(), 0);
            // Nothing stored yet, so just store the value.
            if (count <= 0) {
                SharedPreferences.Editor ed = storage.preferences.edit();
                ed.putString(getValueKey(), myValue);
                ed.putLong(getCountKey(), 1);
                ed.apply();
                return;
            }
            // Otherwise replace the stored value with probability 1 / (count + 1).
            final long random = UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE;
            final boolean store = (random < (Long.MAX_VALUE / (count + 1)));
            SharedPreferences.Editor ed = storage.preferences.edit();
            if (store)
                ed.putString(getValueKey(), myValue);
            ed.putLong(getCountKey(), count + 1);
            ed.apply();
        }
    }
}
