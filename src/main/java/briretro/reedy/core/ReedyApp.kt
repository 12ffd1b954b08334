/*
 * Application subclass that starts the app's process-wide services in two stages. onCreate
 * registers the context with AppContext, turns on crash collection and wraps the logger tree. It
 * then hands initializeAsync to runTaskWithDefaults and clears the framework's permanent-menu-key
 * flag. initializeAsync connects the analytics trackers and loads the preference stores into
 * AppRegistry. It then assigns a persistent user id, records version and date bookkeeping, opens
 * the database, starts billing and sends sampled analytics events. Its steps depend on earlier
 * ones: config must be loaded before the user id, and the user id before it is bound to the
 * reporters.
 */
package briretro.reedy.core

import briretro.reedy.R
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.multidex.MultiDex
import briretro.reedy.core.db.Database
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.reflect.Field
import unnamed.AnalyticsTracker
import unnamed.AndroidFsStorage
import unnamed.AppContext
import unnamed.AppInitializer
import unnamed.AppRegistry
import unnamed.BaseActivity
import unnamed.CrashReporter2
import unnamed.CrashlyticsTree
import unnamed.DataProvider
import unnamed.LogHandler
import unnamed.LogTree
import unnamed.Logger
import unnamed.NotificationStore
import unnamed.PersonalPreferences
import unnamed.ReaderPreferences
import unnamed.ReaderPreferences2
import unnamed.ReportingTracker
import unnamed.TaskState
import unnamed.UriUtils
import unnamed.AppUtilsKt.getAnimatorDurationScale
import unnamed.isNetworkAvailable
import unnamed.runTaskWithDefaults
import unnamed.AppUtilsKt.setLanguage

@SuppressLint("ObsoleteSdkInt")
class ReedyApp : Application() {
	@JvmField @Volatile
	var dataProvider : DataProvider? = null
	/**
	 * initializeAsync declares a local with the same name, so its writes go to that local and
	 * AppRegistry.stringSetting, not to this property.
	 */
	@Volatile
	var userId : String? = null
	/** The first uri a document was opened from in this run. */
	@Volatile
	var referrer : String? = null
	/**
	 * Milliseconds at construction, unlike the second-based timestamps stored by initializeAsync.
	 */
	var startTime = System.currentTimeMillis()


	/**
	 * Started by billing.start() near the end of initializeAsync, after the database exists.
	 */
	@JvmField
	val billing = TaskState()

	// Registered listeners
	val listeners: MutableSet<Listener> = HashSet(0, 1f)

	public override fun attachBaseContext(base : Context) {
		super.attachBaseContext(base)
		// MultiDex must be installed here, before any class in a secondary dex file is loaded.
		MultiDex.install(this)
	}


	/**
	 * Initializes the logger and crash reporting, then starts the asynchronous part of initialization.
	 */
	override fun onCreate() {
		super.onCreate()

		// Runs first so that later code using AppContext.getContext(), such as the animation-scale
		// sample in initializeAsync, has a context.
		AppContext.init(this)
		AppContext.debugLogging = false


		// A failure here is swallowed so that crash-reporter problems cannot stop startup.
		try {
			CrashReporter2.getInstance().setCollectionEnabled(true)
		} catch (ignored: Throwable) {
		}

		// The previous tree is passed in and wrapped, so earlier logging targets stay chained. It
		// is installed before the first Logger.info below.
		Logger.tree = CrashlyticsTree(Logger.tree, false, false, true)
		Logger.info(this, "Crashlytics & logger initialized. Proceeding app initialization, starting async part ...")

		runTaskWithDefaults { initializeAsync() }

		try {
			// Reflection sets the private sHasPermanentMenuKey flag on this context's
			// ViewConfiguration to false. The framework then treats the device as having no
			// hardware menu key. Any failure, such as a missing field, leaves the flag unchanged.
			val f: Field = ViewConfiguration::class.java.getDeclaredField("sHasPermanentMenuKey")
			f.isAccessible = true
			f.setBoolean(ViewConfiguration.get(this), false)
		} catch (ignored: Exception) {
		}

		Logger.info(this, "Application initialized (UI part)")
	}

	override fun onLowMemory() {
		Logger.warn(this, "onLowMemory")
		super.onLowMemory()
	}

	override fun onTrimMemory(level : Int) {
		Logger.warn(
			this,
			"onTrimMemory // level=$level"
		)
		super.onTrimMemory(level)
	}

	fun initializeAsync() {
		Logger.debug(
			this,
			"Asynchronous part of onCreate initialization"
		)

		// Firebase analytics
		try {
			// Stored in AppRegistry so the user-id block below can read it back. If getInstance
			// throws, the null check there skips binding.
			val fia = FirebaseAnalytics.getInstance(this)
			AppRegistry.analytics = fia
			Logger.debug(
				this,
				"FirebaseAnalytics initialized"
			)
		} catch (e: Throwable) {
			Logger.info(
				this,
				"FirebaseAnalytics initialization error",
				e
			)
		}

		// Google analytics
		try {
			val ga = ReportingTracker.getInstance(this)
			ga.setLocalDispatchPeriod(1800)

			val t = ga.createTracker("UA-00000000-0")
			AppRegistry.serviceHandle = t
			t.setReportingEnabled(true)
			Logger.debug(
				this,
				"GoogleAnalytics initialized"
			)
		} catch (e: Throwable) {
			Logger.info(
				this,
				"GoogleAnalytics initialization error",
				e
			)
		}

		val tree = Logger.tree
		// The message is only built and sent when the current tree accepts level 400.
		if (tree.isLoggable(400)) {
			tree.log(
				this,
				400,
				"AndroidFs initialization",
				LogTree.NO_ERROR,
				LogHandler.DEFAULT
			)
		}

		// Initialize storage states
		AndroidFsStorage.refreshStorageState()
		AppInitializer.initialize()

		// Load image config
		val images: ReaderPreferences2 = ReaderPreferences2(this)
		AppRegistry.setImageConfig(images)

		// Load main config
		val config: ReaderPreferences = ReaderPreferences(this)
		AppRegistry.setMainConfig(config)
		val ns = NotificationStore(this)
		val tp = PersonalPreferences(this)
		AppRegistry.setTertiaryConfig(tp)
		// An id is generated only when the stored one is empty, then persisted, so the same id is
		// reused on later launches.
		var userId = config.uuid
		if (userId.isEmpty()) {
			userId = UriUtils.generateUuid()
			config.uuid = userId
		}

		val userId2 = userId
		AppRegistry.stringSetting = userId2

		// Bind user id to Crashlytics
		try {
			CrashReporter2.getInstance().setUserId(userId2)
		} catch (e: Throwable) {

		}

		// Bind user id to Firebase
		val fia = AppRegistry.analytics
		if (fia != null) {
			try {
				fia.setUserId(userId2)
				fia.setUserProperty("has_premium", AnalyticsTracker.getUserStatus())
				fia.setUserProperty("words_per_minute", AnalyticsTracker.getBucketedValue())
				fia.setUserProperty("last_reader", config.lastReadingMode)
				fia.setUserProperty("lang", getString(R.string.system))
			} catch (e: Throwable) {
				Logger.info(
					this,
					"FirebaseAnalytics set User ID error",
					e
				)
			}
		}
		try {
			val h = AppRegistry.serviceHandle
			h?.set("&uid", userId2)
		} catch (e: Throwable) {
			Logger.info(this, "GoogleAnalytics set User ID error", e)
		}

		// Collect other app info
		val timeNow = UriUtils.currentUnixSeconds()
		// Falls back to 51 when the package lookup throws.
		val appVersion = try {
			val pi = packageManager.getPackageInfo(packageName, 0)
			pi.versionCode
		} catch (e: Throwable) {
			51
		}

		// The previous code is read before being overwritten. A value of 0 or less is treated as
		// no earlier run. For example, stored 40 and current 45 runs both upgrade hooks with (45,
		// 40) and later logs "45 <- 40".
		val lastVersion = config.appVersionCode
		config.appVersionCode = appVersion
		if (lastVersion > 0 && appVersion != lastVersion) {
			// Update scenario here
			images.upgradeLetterAlignment(appVersion, lastVersion)
			ns.onChanged(appVersion, lastVersion)
		}

		if (config.installedDate <= 0) {
			config.installedDate = timeNow
		}
		config.lastLaunchDate = timeNow

		// Example: on a first launch at timeNow=1,000,000 the epoch becomes 1,432,000. A stored
		// epoch more than 432000 seconds in the future is pulled back to now.
		if (config.adsEpochDate <= 0) {
			// Start ads 5 days after the first launch,
			// or 2 days after it when updating from a
			// version code above 9
			val adsDelay: Int = if (lastVersion <= 0 || lastVersion <= 9) {
				5 * 86400
			} else {
				2 * 86400
			}

			config.adsEpochDate = timeNow + adsDelay
		} else if (config.adsEpochDate - timeNow > 432000) {
			config.adsEpochDate = timeNow
		}

		setLanguage(images.getLanguage())

		AppRegistry.setDatabase(Database.create(this))
		Logger.info(this, "Database initialized")

		// Track installation event
		if (lastVersion <= 0) {
			AnalyticsTracker.trackEvent(
				"Application", "Installed", appVersion
			)
		} else if (appVersion != lastVersion) {
			AnalyticsTracker.trackEvent(
				"Application", "Updated",
				"$appVersion <- $lastVersion"
			)
		}

		billing.start()

		// Sample some settings
		val lastConfigSave = config.configSentDate
		// Settings are sampled when nothing was sent before or the last send is over 1296000
		// seconds (15 days) old.
		val statsAllowed = lastConfigSave == 0 ||
				timeNow - lastConfigSave > 1296000
		if (statsAllowed) {
			config.configSentDate = timeNow


			AnalyticsTracker.trackEvent(
				"System", "Animation scale",
				getAnimatorDurationScale(AppContext.getContext())
			)
			// On the very first sample only the animation scale is sent. The full config dump
			// starts with the next qualifying launch.
			if (lastConfigSave != 0) {
				for (entry in images.getAll().entries) {
					AnalyticsTracker.trackEvent("Config", entry.key, entry.value)
				}
			}
		}
		// Report some device info
		val sampleRand = UriUtils.randomInt( 0, 100) == 1
		if (sampleRand) {
			AnalyticsTracker.trackEvent(
				"System",
				"Has active network",
				isNetworkAvailable(false)
			)
		}


		// FPS is also reported on a first install, when lastVersion is exactly 0.
		if (sampleRand || lastVersion == 0) {
			val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
			val display = wm.defaultDisplay
			AnalyticsTracker.trackEvent(
				"System",
				"FPS",
				display.refreshRate
			)
		}

		Logger.info(this, "Application initialized (async part)")
	}

	/**
	 * Callbacks for activities being added or removed. Implementations are kept in listeners.
	 */
	interface Listener {
		fun onItemAdded(item: BaseActivity)
		fun onItemRemoved(item: BaseActivity)
	}
}
