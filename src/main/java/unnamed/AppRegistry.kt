package unnamed

import briretro.reedy.core.ReedyApp
import briretro.reedy.core.db.Database
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.TimeoutException

object AppRegistry {
  /**
   * The cast fails if the context is not a ReedyApp.
   */
  val application: ReedyApp
    get() = AppContext.getContext() as ReedyApp
  
  internal var databaseField: Database? = null
  /**
   * While the field is unset, reading this blocks the caller for up to about 15 s before throwing
   * TimeoutException.
   */
  @JvmStatic
  var database: Database
    get() = databaseField ?: awaitNonNull(DatabaseGetter)
    set(value) {
      databaseField = value
    }
  
  @Volatile
  var tertiaryConfig: PersonalPreferences? = null
  
  @Volatile
  internal var mainConfigField: ReaderPreferences? = null
  var mainConfig: ReaderPreferences
    get() = mainConfigField ?: awaitNonNull(MainConfigGetter)
    set(value) {
      mainConfigField = value
    }
  
  @Volatile
  internal var imageConfigField: ReaderPreferences2? = null
  var imageConfig: ReaderPreferences2
    get() = imageConfigField ?: awaitNonNull(ImageConfigGetter)
    set(value) {
      imageConfigField = value
    }
  
  @Volatile
  var stringSetting: String = ""
  
  // =======================================================================================================================================
  
  private val commonCacheLazy = lazy(CacheConfigFactory.COMMON)
  /**
   * Created once, on first access, under lazy's default synchronized mode.
   */
  val commonCache: DualCache
    get() = commonCacheLazy.value
  
  /**
   * The Lazy itself is exposed, so callers read .value and can check isInitialized() without
   * creating the cache.
   */
  val savedCache = lazy(CacheConfigFactory.SAVED)
  
  private val imagesCacheLazy = lazy(CacheConfigFactory.IMAGES)
  val imagesCache: DualCache
    get() = imagesCacheLazy.value
  
  // =======================================================================================================================================
  
  @Volatile
  var serviceHandle: ServiceHandle? = null
  
  @Volatile
  var analytics: FirebaseAnalytics? = null
  
  // polls every 15 ms, at most 1000 times, until the provider yields a value
  fun <T : Any> awaitNonNull(provider: () -> T?): T {
    // The loop sleeps before each check, so there are at most 1000 checks, about 15 s in total.
    var i = 1000
    var o: T?
    do {
      Thread.sleep(15)
      o = provider()
    }
    while (--i > 0 && o == null)
    return o ?: throw TimeoutException("Application initialization timeout (on shared preferences or database access)")
  }
}
