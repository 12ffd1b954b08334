/*
 * Shows the app's preference screen in a PrefsFragment and routes its theme, language, premium,
 * cache and version entries back to this activity. onCreate adds the fragment, or reuses it by
 * tag, and starts a background scan of the cache size. onPostCreate then attaches the listeners,
 * so clicks on the four keyed entries reach onPreferenceClick. Cache cleanup hops from the UI
 * thread to a background thread, clears the registry caches and the storage cache folders, and
 * recalculates the size, which is posted back to the "cache" summary. Taps on two entries drive a
 * small state machine that can open SystemActivity.
 */
package briretro.reedy.feat.preferences

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import briretro.reedy.R
import briretro.reedy.feat.system.SystemActivity
import unnamed.AndroidFsStorage
import unnamed.AppRegistry
import unnamed.AppodealManager
import unnamed.BaseActivity
import unnamed.CommonUtils
import unnamed.DEBUG_ENABLED
import unnamed.DelayedRunner
import unnamed.DualCache
import unnamed.LogExtras
import unnamed.Logger
import unnamed.Logs
import unnamed.PanelKind
import unnamed.PremiumHelpers
import unnamed.StorageConfig
import unnamed.isUiThread
import unnamed.openPremium
import unnamed.runAsync
import unnamed.AppUtilsKt.setLanguage
import unnamed.AppUtilsKt.toastShort
import unnamed.trackEvent
import unnamed.uiThread

class UserPreferencesActivity : BaseActivity("Preferences", true), Preference.OnPreferenceClickListener {
    override val panelKind: PanelKind = PanelKind.PREFERENCES

    /**
     * Expected action of the next tap (0 or 1), or -1 after a mismatch or a finished sequence;
     * nothing sets it back, so once it is -1 no later tap matches in this activity instance.
     */
    private var tapState: Int = 0
    /**
     * Remaining tap counts, one per run of equal taps; handleTap decrements and removes entries in
     * place, so progress lasts between taps but not across a recreated activity.
     */
    private val cipher = arrayListOf(4, 1, 4, 2, 3)

    private val delayer = DelayedRunner(true)

    @SuppressLint("WrongThread")
    fun clearFileCaches() {
        // On the UI thread the method only shows the "cleaning" text in the cache summary and
        // reruns itself on a background thread, where the blocking work below runs.
        if (isUiThread()) {
            val message = getString(R.string.preferences_cache_cleaning)
            showCacheSize(message)
            runAsync { it?.clearFileCaches() }
            return
        }
        Logs.info(this, "Clearing all file caches!")

        // API
        var cache: DualCache = AppRegistry.commonCache
        cache.clearCache()
        cache.close()

        cache = AppRegistry.savedCache.value as DualCache
        cache.clearCache()
        cache.close()

        val imCache: DualCache = AppRegistry.imagesCache
        imCache.clearCache()
        imCache.close()

        // FS
        val fsUsb = AndroidFsStorage.usbStateData.data!! as StorageConfig
        fsUsb.getCacheDirs("Reedy", false).forEach {
            val logger = Logs.logger
            // The level check skips building the message string when that level is off.
            if (logger.isEnabled(400)) {
                logger.log(this, 400, "Deleting contents of $it", Logger.DEFAULT_TAG, LogExtras.NONE)
            }
            CommonUtils.clearDirectory(it, true)
        }

        // Rescanning after deletion makes cacheSize, the summary and the tracked value reflect
        // what is left.
        calculateCacheSize()
        toastShort(this, R.string.preferences_cache_cleaned_toast)

        val size = cacheSize

        trackEvent("Preferences", "User started file cache cleanup", CommonUtils.formatFileSize(size), value = size)
    }

    @Volatile
    private var cacheSize = 0L

    fun calculateCacheSize() {
        // Only debug builds enforce the background-thread rule.
        if (DEBUG_ENABLED && isUiThread())
            throw RuntimeException("Should be run on the non-main thread only")

        var size = 0L

        // FS
        val fsUsb = AndroidFsStorage.usbStateData.data!! as StorageConfig
        // Only the storage cache folders are summed; the registry caches cleared in
        // clearFileCaches are not counted.
        fsUsb.getCacheDirs("Reedy", false).forEach {
            size += CommonUtils.getFolderSize(it)
        }

        cacheSize = size

        val sizeString = CommonUtils.formatFileSize(size)

        Logs.debug(this, "Calculated size of all file caches: $sizeString")

        // The summary belongs to the UI, so the formatted size is applied on the UI thread.
        uiThread {
            it?.showCacheSize(sizeString)
        }
    }

    // Tapping the preferences in the order given by the cipher opens the system screen
    fun handleTap(action: Int) {
        // Example with a leading count of 4 and tapState 0: the first three action-0 taps lower it
        // 4→3→2→1, and the fourth removes it and flips tapState to 1, so the next run must use
        // action 1. Any other action sets -1 and cancels a pending launch.
        if (tapState != action) {
            tapState = -1
            delayer.cancel()
        } else {
            if (cipher[0] > 1) {
                --cipher[0]
            } else if (cipher.size > 1) {
                cipher.removeAt(0)
                tapState = if (tapState > 0) 0 else 1
            } else {
                // Once the last count is used up, the launch waits one second; any tap in that
                // window mismatches the -1 state and cancels it.
                delayer.schedule(1000) {
                    trackEvent("System", "Entered into SystemActivity", "Preferences")
                    CommonUtils.startActivitySafely(this, Intent(this, SystemActivity::class.java))
                }
                tapState = -1
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // readerSettings and version are the two tap inputs, passed as actions 0 and 1.
        when (preference.key) {
            "cache" -> {
                clearFileCaches()
            }
            "readerSettings" -> {
                handleTap(0)
            }
            "premium" -> {
                // This is the same check onPostCreate uses; when it is false, the entry only shows
                // purchase status and a click does nothing.
                if (AppodealManager.instance.isInitAllowed()) {
                    trackEvent("Getting Premium", "Open from", label = "Preferences")
                    openPremium()
                }
            }
            "version" -> {
                handleTap(1)
            }
        }

        // Returning true marks every click as handled, including keys not listed.
        return true
    }

    fun showCacheSize(size: String) {
        val message = getString(R.string.preferences_cache_size, size)

        prefsFragment.findPreference<Preference>("cache")?.summary = message
    }

    class PrefsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    private lateinit var prefsFragment: PrefsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.preferences_activity)

        setTitle(R.string.navigation_item_preferences)

        // After recreation the fragment manager restores the existing fragment under this tag, so
        // a new one is added only when none is found.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("userPrefsFragment")
        if (fragment == null) {
            fragment = PrefsFragment()
            fragment.retainInstance = false
            supportFragmentManager.beginTransaction().add(R.id.preferences_activity_content, fragment, "userPrefsFragment").commit()
        }
        prefsFragment = fragment as PrefsFragment

        applyInsets(this)

        runAsync { it?.calculateCacheSize() }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        with(prefsFragment) {
            findPreference<Preference>("theme")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                applyTheme(newValue as String)

                true
            }

            findPreference<Preference>("lang")?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val lang = newValue as String
                setLanguage(lang)
                applyLanguage(lang)

                true
            }

            findPreference<Preference>("premium")?.also {
                // When init is not allowed, the title is removed and the summary states whether
                // premium was bought.
                if (!AppodealManager.instance.isInitAllowed()) {
                    it.title = null
                    val id = if (PremiumHelpers.isPremiumPurchased()) R.string.preferences_premium_ui_purchased else R.string.preferences_premium_ui_not_purchased
                    it.summary = it.context.getString(id)
                }
                it.onPreferenceClickListener = this@UserPreferencesActivity
            }

            findPreference<Preference>("readerSettings")?.also {
                it.onPreferenceClickListener = this@UserPreferencesActivity
            }

            findPreference<Preference>("cache")?.also {
                // The summary starts as the "unknown" size text until calculateCacheSize posts a
                // value.
                val size = this@UserPreferencesActivity.getString(R.string.preferences_cache_size, this@UserPreferencesActivity.getString(R.string.preferences_cache_size_unknown))
                it.summary = size
                it.onPreferenceClickListener = this@UserPreferencesActivity
            }

            findPreference<Preference>("version")?.also {
                it.title = this@UserPreferencesActivity.getString(R.string.preferences_version, "3.2.4 (51)")
                it.onPreferenceClickListener = this@UserPreferencesActivity
            }
        }
    }
}
