/*
 * Keeps up to capacity reusable ByteBuilder instances. obtain hands out the most recently recycled
 * builder or a new one, and recycle resets a builder and stores it. The deque gives
 * last-in-first-out order, and the identity set mirrors its contents so the same instance is never
 * pooled twice. Both change together under lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class BuilderPool {
    public final int capacity = 256;
    public final Object lock = new Object();
    public final ArrayDeque<ByteBuilder> pool = new ArrayDeque(capacity / 2);
    public final Set<ByteBuilder> pooledSet;


    public BuilderPool() {
        // Uses identity rather than equals, so two distinct builders that compare equal are still
        // tracked separately.
        Set set = Collections.newSetFromMap(new IdentityHashMap(capacity / 2));
        Intrinsics.checkNotNull(set);
        this.pooledSet = set;
    }

    public final ByteBuilder obtain() {
        ArrayDeque poolCopy = this.pool;
        // Emptiness is checked without the lock as a fast path. pollLast under the lock still
        // returns null if another thread emptied the pool meanwhile, and the method then falls
        // through to a new builder.
        if (!poolCopy.isEmpty()) {
            Set identityMap = this.pooledSet;
            Object lockCopy = this.lock;
            synchronized (lockCopy) {
                ByteBuilder builder = (ByteBuilder)poolCopy.pollLast();
                if (builder != null) {
                    if (!identityMap.remove(builder)) {
                        throw new IllegalStateException("Can\'t remove last builder from pool".toString());
                    }

                    return builder;
                }
            }
        }

        return new ByteBuilder(0, 1);
    }

    public final boolean recycle(ByteBuilder instance) {
        Intrinsics.checkNotNullParameter(instance, "instance");
        Set identityMap = this.pooledSet;
        int bufferCapacity = this.capacity;
        if (identityMap.contains(instance)) {
            return false;
        } else if (identityMap.size() >= bufferCapacity) {
            return false;
        } else {
            ArrayDeque instPool = this.pool;
            Object instLock = this.lock;
            synchronized (instLock) {
                // Both checks repeat under the lock because another thread may have pooled this
                // builder or filled the pool since the unlocked checks.
                if (identityMap.contains(instance)) {
                    return false;
                }

                if (identityMap.size() >= bufferCapacity) {
                    return false;
                }

                // Oversized buffers are replaced by a small one before pooling
                if (instance.length > '耀') {
                    instance.bytes = new byte[256];
                }

                // Resetting the length makes the builder start empty for the next obtain caller.
                instance.length = 0;
                instPool.addLast(instance);
                identityMap.add(instance);
            }

            return true;
        }
    }

}
