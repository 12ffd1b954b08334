/*
 * Each constant is a function that builds a DualCache with its own name, size cap and compression
 * ratio; AppRegistry hands them to lazy, so each cache is made once, e.g. SAVED caps at 200 MiB.
 */
package unnamed

internal enum class CacheConfigFactory : () -> DualCache {
  COMMON {
    override fun invoke(): DualCache {
      val config = CacheConfig("common", 20170829)
      config.maxTotalSize = 30L * 1024 * 1024
      config.compressionRatio = 0.05f
      return DualCache(config)
    }
  },
  
  IMAGES {
    override fun invoke(): DualCache {
      val config = CacheConfig("images", 20170528)
      config.maxTotalSize = 50L * 1024 * 1024
      config.compressionRatio = 0.1f
      return DualCache(config)
    }
  },
  
  SAVED {
    override fun invoke(): DualCache {
      val config = CacheConfig("saved", 20170528)
      config.maxTotalSize = 200L * 1024 * 1024
      config.compressionRatio = 0.3f
      return DualCache(config)
    }
  };
}
