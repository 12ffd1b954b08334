/*
 * Process-wide holder for the app's shared objects: the application from AppContext, the database
 * and preference stores, three disk caches, a service handle and analytics. The database,
 * mainConfig and imageConfig are assigned by some initializer; until then their getters block the
 * calling thread, polling the volatile backing field through the getter objects, and throw
 * TimeoutException after about 15 seconds. Caches are built by CacheConfigFactory only on first
 * access. Static get/set functions serve Java callers, and the JvmName on property accessors keeps
 * those accessors from clashing with them.
 */
package unnamed

import briretro.reedy.core.ReedyApp
import briretro.reedy.core.db.Database
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.TimeoutException

object AppRegistry {
  /**
   * Renamed so the property getter does not collide with the explicit static getApplication on the
   * JVM.
   */
  @get:JvmName("applicationValue")
  val application: ReedyApp
    get() = AppContext.getContext() as ReedyApp
  @JvmStatic fun getApplication(): ReedyApp = application
  @JvmStatic fun app(): ReedyApp = application
  
  /**
   * Backing field read by DatabaseGetter; volatile so an assignment made on the initializing
   * thread is seen by threads polling it.
   */
  @Volatile
  internal var databaseField: Database? = null
  /**
   * Reading blocks the caller in Thread.sleep until the field is set, so a read on the main thread
   * before initialization stalls it for up to about 15 seconds.
   */
  @get:JvmName("databaseValue") @set:JvmName("databaseAssign")
  var database: Database
    get() = databaseField ?: awaitNonNull(DatabaseGetter)
    set(value) {
      databaseField = value
    }
  @JvmStatic fun getDatabase(): Database = database
  @JvmStatic fun setDatabase(value: Database) { database = value }
  
  @Volatile
  @get:JvmName("tertiaryConfigValue") @set:JvmName("tertiaryConfigAssign")
  var tertiaryConfig: PersonalPreferences? = null
  @JvmStatic fun setTertiaryConfig(value: PersonalPreferences?) { tertiaryConfig = value }
  
  @Volatile
  internal var mainConfigField: ReaderPreferences? = null
  @get:JvmName("mainConfigValue") @set:JvmName("mainConfigAssign")
  var mainConfig: ReaderPreferences
    get() = mainConfigField ?: awaitNonNull(MainConfigGetter)
    set(value) {
      mainConfigField = value
    }
  @JvmStatic fun getMainConfig(): ReaderPreferences = mainConfig
  @JvmStatic fun setMainConfig(value: ReaderPreferences) { mainConfig = value }
  
  @Volatile
  internal var imageConfigField: ReaderPreferences2? = null
  @get:JvmName("imageConfigValue") @set:JvmName("imageConfigAssign")
  var imageConfig: ReaderPreferences2
    get() = imageConfigField ?: awaitNonNull(ImageConfigGetter)
    set(value) {
      imageConfigField = value
    }
  @JvmStatic fun getImageConfig(): ReaderPreferences2 = imageConfig
  @JvmStatic fun setImageConfig(value: ReaderPreferences2) { imageConfig = value }
  /** The reading preferences: the same store as imageConfig. */
  @JvmStatic fun getPreferences(): ReaderPreferences2 = imageConfig
  
  @Volatile
  var stringSetting: String = ""
  
  // =======================================================================================================================================
  
  private val commonCacheLazy = lazy(CacheConfigFactory.COMMON)
  /**
   * Built on first access; Kotlin's default lazy is synchronized, so concurrent first reads create
   * one cache.
   */
  val commonCache: DualCache
    get() = commonCacheLazy.value
  
  /**
   * Exposed as the Lazy itself, so callers can check isInitialized without creating the cache.
   */
  val savedCache = lazy(CacheConfigFactory.SAVED)
  
  private val imagesCacheLazy = lazy(CacheConfigFactory.IMAGES)
  val imagesCache: DualCache
    get() = imagesCacheLazy.value

  /** Downloaded and opened document data. */
  @JvmStatic fun cache(): DualCache = commonCache

  /** Typed and shared texts, kept longer. */
  val diskCache: DualCache
    get() = savedCache.value
  
  // =======================================================================================================================================
  
  @Volatile
  var serviceHandle: ServiceHandle? = null
  
  @Volatile
  var analytics: FirebaseAnalytics? = null
  
  // polls every 15 ms, at most 1000 times, until the provider yields a value
  fun <T : Any> awaitNonNull(provider: () -> T?): T {
    // Remaining polls; with the pre-decrement test below, the provider runs exactly 1000 times
    // before giving up.
    var i = 1000
    var o: T?
    do {
      // Sleeps before even the first poll, so every call waits at least 15 ms.
      Thread.sleep(15)
      o = provider()
    }
    while (--i > 0 && o == null)
    // Worst case is about 1000 × 15 ms = 15 s before this throws.
    return o ?: throw TimeoutException("Application initialization timeout (on shared preferences or database access)")
  }
}
