/*
 * Immutable holder for five storage settings: a size limit in bytes, a load batch size, a
 * critical-section entry timeout in milliseconds, an event clean-up age and a per-row blob byte
 * limit. equals compares all five, and hashCode mixes all five with the multiplier 1000003.
 * toString prints the settings in declaration order.
 */
package unnamed;

public final class EventStoreConfig extends StoreConfig {
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow, EventStoreConfigBuilder builder) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-cut: the same instance is equal without comparing any fields.
        if (o == this) {
            return true;
        }
        // Each of the five fields must match exactly for two configs to be equal.
        if (o instanceof StoreConfig) {
            StoreConfig storeConfig = (StoreConfig) o;
            return maxStorageSizeInBytes == ((EventStoreConfig) storeConfig).maxStorageSizeInBytes && loadBatchSize == ((EventStoreConfig) storeConfig).loadBatchSize && criticalSectionEnterTimeoutMs == ((EventStoreConfig) storeConfig).criticalSectionEnterTimeoutMs && eventCleanUpAge == ((EventStoreConfig) storeConfig).eventCleanUpAge && maxBlobByteSizePerRow == ((EventStoreConfig) storeConfig).maxBlobByteSizePerRow;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the long with itself shifted right by 32 folds its high and low halves into the
        // 32 bits kept by the int cast, before seeding with 1000003.
        int hashCode = (int) ((maxStorageSizeInBytes ^ maxStorageSizeInBytes >>> 32) ^ 1000003);
        hashCode = (hashCode * 1000003 ^ loadBatchSize);
        hashCode = (hashCode * 1000003 ^ criticalSectionEnterTimeoutMs);
        // The clean-up age is folded from 64 to 32 bits the same way as the storage size.
        hashCode = (int) ((hashCode * 1000003) ^ (eventCleanUpAge ^ eventCleanUpAge >>> 32));
        // The last field is mixed in after a final multiply, so changing any single field changes
        // the hash in most cases.
        return maxBlobByteSizePerRow ^ hashCode * 1000003;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventStoreConfig{maxStorageSizeInBytes=");
        sb.append(maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");
        sb.append(maxBlobByteSizePerRow);
        sb.append("}");
        return sb.toString();
    }
}
