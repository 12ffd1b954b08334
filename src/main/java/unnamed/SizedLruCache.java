/*
 * Byte-budgeted memory layer for DualCache.
 */
package unnamed;

import androidx.collection.LruCache;
import kotlin.jvm.internal.Intrinsics;

/*
  Memory cache that sizes its entries by key length and value size.
 */
public final class SizedLruCache extends LruCache {

    public SizedLruCache(CacheConfig cacheParams, int maxSize) {
        super(maxSize);
    }

    /**
     * Only checks that key and old value are non-null.
     */
    @Override
    public void entryRemoved(boolean bool, Object key, Object oldValue, Object newValue) {
        String stringKey = (String) key;
        CacheValue cacheValue = (CacheValue) oldValue;
        Intrinsics.checkNotNullParameter(stringKey, "key");
        Intrinsics.checkNotNullParameter(cacheValue, "oldValue");
    }

    @Override
    public int sizeOf(Object key, Object value) {
        String stringKey = (String) key;
        CacheValue cacheValue = (CacheValue) value;
        Intrinsics.checkNotNullParameter(stringKey, "key");
        Intrinsics.checkNotNullParameter(cacheValue, "value");
        // Example: a 10-character key with a sizeBytes of 1000 gives 1000 + 20 + 152 = 1172.
        int sizeBytes = cacheValue.sizeBytes + (stringKey.length() * 2);
        // plus a fixed 152 per entry
        return sizeBytes + 152;
    }
}
