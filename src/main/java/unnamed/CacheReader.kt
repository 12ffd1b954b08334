package unnamed

/**
 * Reads the meta part of a cache entry from a ParcelReader; returns true when the entry may be
 * used. version is what the matching CacheWriter wrote first.
 */
abstract class CacheReader(@JvmField val version: Int) : (Any?) -> Any?
