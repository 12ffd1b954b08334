package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import briretro.reedy.ads.BannerView
import briretro.reedy.core.ads.NativeView
import com.appodeal.ads.Appodeal

/**
 * Base of every screen. screenName is reported to analytics on each resume; useDefaultMenu adds a
 * Refresh item that calls onRefresh of the attached callbacks; useDefaultToolbar shows the up
 * arrow in the action bar; floatingActions lets the action bar float over the content.
 */
open class BaseActivity @JvmOverloads constructor(
        val screenName: String? = null,
        val useDefaultMenu: Boolean = false,
        val useDefaultToolbar: Boolean = false,
        val floatingActions: Boolean = false
) : AppCompatActivity(), ActivityCallbacks, Signal.SignalListener, AdsHost {

    /** Screen kind of this activity, for analytics and ads; subclasses name it in several ways. */
    open val panelKind: PanelKind? get() = null
    override fun getInterstitial(): PanelKind? = panelKind
    open val fragmentType: PanelKind? get() = getInterstitial()
    open val screen: PanelKind? get() = fragmentType

    /** True between onResume and onPause. */
    @JvmField
    var isActive = false

    /** Sent back as this activity's result when it finishes. */
    var resultIntent: Intent? = null

    /** Uri of the document this activity last opened. */
    var lastProcessedUri: Uri? = null

    private val callbacks = ArrayList<ActivityCallbacks>()
    private val drivers = ArrayList<ShareDriver>()
    private var viewCache: HashMap<Int, View?>? = null
    private var premiumShown: Boolean? = null

    /** The screen's texts follow the language that setLanguage chose (it sets Locale's default). */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.applyLocale(newBase, java.util.Locale.getDefault()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (floatingActions) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        }
        super.onCreate(savedInstanceState)
        if (useDefaultToolbar) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        for (listener in AppRegistry.application.listeners.toList()) {
            listener.onItemAdded(this)
        }
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        AppRegistry.application.billing.updateNotifier.addListener(this)
        AnalyticsTracker.trackScreenView(screen?.label ?: screenName, this)
        // Called once at start and again whenever the premium state differs from the one shown.
        val premium = PremiumHelpers.isPremiumActive()
        if (premium != premiumShown) {
            premiumShown = premium
            onIabChanged()
        }
        if (AppodealManager.isInitAllowed()) getPromise() else destroy()
    }

    override fun onPause() {
        isActive = false
        AppRegistry.application.billing.updateNotifier.listeners.remove(this)
        super.onPause()
    }

    override fun onDestroy() {
        for (listener in AppRegistry.application.listeners.toList()) {
            listener.onItemRemoved(this)
        }
        drivers.clear()
        destroy()
        super.onDestroy()
    }

    override fun finish() {
        resultIntent?.let { setResult(RESULT_OK, it) }
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (useDefaultMenu) {
            menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, "Refresh")
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> if (useDefaultToolbar) {
                finish()
                return true
            }
            MENU_REFRESH -> {
                if (callbacks.isEmpty()) onRefresh() else callbacks.forEach { it.onRefresh() }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /** Reloads the data shown; the default menu's Refresh item calls it. */
    override fun onRefresh() {
        refreshUi()
    }

    /** Updates the views from the current state. */
    open fun refreshUi() {}

    /** Called for the signals this activity listens to: the billing state's changes reach onIabChanged. */
    override fun onSignal(signal: Signal, arg: Any?) {
        if (signal === AppRegistry.application.billing.updateNotifier) runOnUiThread { onIabChanged() }
    }

    /** Called once at start and whenever the premium or billing state changes. */
    open fun onIabChanged() = refreshUi()

    /** The ad views of this screen's layout, where it has them (AdsHost). */
    override fun getBannerView(): BannerView? = findViewById(ViewIds.AdBanner)

    override fun getNativeView(): NativeView? = findViewById(ViewIds.NativeAd)

    override fun getActivity2(): Activity = this

    override fun isInitialized(): Boolean = AppodealManager.initializedTypes and Appodeal.BANNER_VIEW != 0

    /** Shows the screen's banner and native ad; onResume calls it only while ads are allowed. */
    override fun getPromise() {
        val banner = getBannerView()
        if (banner != null && banner.childCount == 0) {
            // The app's own banner holds the place until the network's banner replaces it (BannerView.addView).
            banner.internalBanner = (if (CommonUtils.isLandscape(this)) LandscapeBanner()
                else BannerV2Holder('a' + UriUtils.randomInt(0, 1))).also { it.attach(this, banner) }
            banner.visibility = View.VISIBLE
            if (!isInitialized()) AppodealManager.initializeAppodeal(this, Appodeal.BANNER_VIEW)
            AppodealManager.show(this, Appodeal.BANNER_VIEW)
        }
        getNativeView()?.takeIf { it.adWrapper == null }?.setAdWrapper(NativeAdWrapper(InternalNativeAd()))
    }

    override fun hideBanner() {
        val banner = getBannerView() ?: return
        Appodeal.hide(this, Appodeal.BANNER_VIEW)
        banner.removeAllViews()
        banner.visibility = View.GONE
    }

    override fun destroy() {
        hideBanner()
        getNativeView()?.setAdWrapper(null)
    }

    override fun findViewCached(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(viewId) { findViewById(viewId) }
    }

    /** Attaches callbacks whose onRefresh the default menu calls. */
    fun addCallbacks(callbacks: ActivityCallbacks) {
        if (!this.callbacks.contains(callbacks)) this.callbacks.add(callbacks)
    }

    fun registerResultListener(callbacks: ActivityCallbacks) = addCallbacks(callbacks)

    /** Keeps the share driver while it works, so it is not collected before it reports. */
    fun startDriver(driver: ShareDriver) {
        drivers.add(driver)
    }

    /** Pads the activity's content by the system bars. */
    fun applyInsets(activity: BaseActivity) {
        val content = activity.findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, if (activity.supportActionBar != null) 0 else bars.top, bars.right, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(content)
    }

    /** The theme preference changed: the screen is built again with it. */
    fun applyTheme(theme: String) {
        Logger.d(this, "applyTheme $theme")
        recreate()
    }

    /** The language preference changed (setLanguage has set it): the screen is built again. */
    fun applyLanguage(lang: String) {
        Logger.d(this, "applyLanguage $lang")
        recreate()
    }

    fun rememberUri(uri: Uri?) {
        lastProcessedUri = uri
    }

    /** Puts the remembered uri into the intent, so that a recreated activity opens it again. */
    fun updateIntent() {
        lastProcessedUri?.let { intent = Intent(intent).setData(it) }
    }

    companion object {
        private const val MENU_REFRESH = Menu.FIRST

        @JvmStatic
        fun attachCallbacks(activity: BaseActivity, callbacks: ActivityCallbacks) {
            activity.addCallbacks(callbacks)
        }

        /** Attaches the callbacks and applies the system bar insets. */
        @JvmStatic
        fun setupScreen(activity: BaseActivity, callbacks: ActivityCallbacks) {
            activity.addCallbacks(callbacks)
            activity.applyInsets(activity)
        }
    }
}
