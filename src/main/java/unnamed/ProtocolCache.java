/*
 * Registry that maps a message type plus an integer index to a cached codec and field info. The
 * no-argument constructor backs the cache with a mutable HashMap, while EMPTY uses an immutable
 * empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProtocolCache extends RegistryBase {
    public final Map<CacheKey, CacheEntry> cache;

    /**
     * Because its cache is Collections.emptyMap(), any attempt to put into it throws
     * UnsupportedOperationException.
     */
    public static final ProtocolCache EMPTY = new ProtocolCache(true);

    public ProtocolCache() {
        new HashMap();
        new HashMap();
        this.cache = new HashMap();
        new HashMap();
    }

    public ProtocolCache(boolean z) {
        super(RegistryBase.DEFAULT);
        Collections.emptyMap();
        Collections.emptyMap();
        this.cache = Collections.emptyMap();
        Collections.emptyMap();
    }

    public static final class CacheKey {
        public final int index;
        public final TypeDescriptors.MessageType type;

        public CacheKey(TypeDescriptors.MessageType messageType, int i) {
            this.type = messageType;
            this.index = i;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof CacheKey)) {
                return false;
            }
            CacheKey cacheKey = (CacheKey) obj;
            // Types are compared by reference, so keys match only for the same descriptor object
            // and the same index.
            return this.type == cacheKey.type && this.index == cacheKey.index;
        }

        @Override
        public int hashCode() {
            // Type hash 3 with index 2 gives 3 * 65535 + 2 = 196607; larger hashes overflow and
            // wrap around as int arithmetic does.
            return (this.type.hashCode() * 65535) + this.index;
        }
    }

    public static final class CacheEntry {
        public MessageCodec codec;
        public TypeDescriptors.FieldInfo info;
    }
}
