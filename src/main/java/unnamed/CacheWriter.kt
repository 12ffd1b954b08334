package unnamed

/** Writes the meta part of a cache entry to a ParcelWriter, version first. */
abstract class CacheWriter(@JvmField val version: Int) : (Any?) -> Any?
