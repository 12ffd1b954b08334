package unnamed

/**
 * A memory cache bounded by the total of the sizes its entries are put with; the least recently
 * used entries are evicted first. [reserve] makes room ahead of loading an entry of a known size.
 */
class LruCache2<K, V>(val maxSize: Int, loadFactor: Float) {
    private class Entry<V>(val size: Int, val value: V)

    private val map = LinkedHashMap<K, Entry<V>>(16, loadFactor, true)

    /** Total size of the entries held. */
    var size = 0
        private set

    @Synchronized
    fun get(key: K): V? = map[key]?.value

    @Synchronized
    fun put(key: K, size: Int, value: V): V? {
        val previous = map.put(key, Entry(size, value))
        this.size += size - (previous?.size ?: 0)
        trimToSize(maxSize)
        return previous?.value
    }

    @Synchronized
    fun remove(key: K): V? {
        val previous = map.remove(key) ?: return null
        size -= previous.size
        return previous.value
    }

    /** Evicts entries until an entry of [size] more fits within [maxSize]. */
    fun reserve(size: Int) = trimToSize(maxSize - size)

    /** Evicts the least recently used entries until the total is at most [maxSize]; -1 evicts all. */
    @Synchronized
    fun trimToSize(maxSize: Int) {
        val iterator = map.values.iterator()
        while (size > maxSize && iterator.hasNext()) {
            size -= iterator.next().size
            iterator.remove()
        }
    }
}
