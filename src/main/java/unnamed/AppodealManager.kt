package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import briretro.reedy.core.ads.NativeView
import com.appodeal.ads.Appodeal
import com.appodeal.ads.UserSettings

/**
 * The app's side of the ad SDK: which networks and ad types are set up, and whether ads may be
 * shown at all (never to a Premium user, and not before the ads start date).
 */
object AppodealManager {
    @JvmField val instance: AppodealManager = this

    /** Ad types (Appodeal masks) initialised so far. */
    @JvmField var initializedTypes = 0

    @JvmField val config = Config()

    class Config {
        /** The networks the app lets the SDK use. */
        @JvmField val networks = arrayOf("admob", "applovin", "unity_ads", "vungle", "mytarget", "yandex")
    }

    /** Placement reported with ad analytics events. */
    fun getActivePlacementName(): String = "default"

    /** Ads are allowed for users without Premium, from the ads start date on. */
    fun isInitAllowed(): Boolean =
        !PremiumHelpers.isPremiumActive() && UriUtils.currentUnixSeconds() >= AppRegistry.mainConfig.adsEpochDate

    fun applyUserSettings(settings: UserSettings) {
        settings.setUserId(AppRegistry.mainConfig.uuid)
    }

    /** Lets the SDK use only the given networks. */
    fun setupNetworks(act: Activity, networks: List<String>) {
        disableNetworks(act, config.networks.filter { it !in networks })
    }

    fun disableNetworks(act: Activity, networks: List<String>) {
        for (network in networks) Appodeal.disableNetwork(act, network)
    }

    fun initialize(act: Activity, adTypes: Int) {
        Logger.info("AppodealManager", "Initializing // types=" + Integer.toString(adTypes, 2))
        Appodeal.initialize(act, "", adTypes)
        initializedTypes = initializedTypes or adTypes
    }

    fun initializeAppodeal(act: Activity, adTypes: Int) {
        applyUserSettings(Appodeal.getUserSettings(act))
        initialize(act, adTypes)
    }

    fun cacheAds(act: Activity, adTypes: Int) {
        Appodeal.cache(act, adTypes)
    }

    fun show(act: Activity, adType: Int): Boolean = Appodeal.show(act, adType)

    fun trackNativeClick(ad: InternalNativeAd) {
        AnalyticsTracker.trackEvent("NativeAd", "Click", ad.tag, null, false, null, 56)
    }

    /** Fills the native ad view: its layout, the ad's title and call to action; a tap goes to the ad. */
    fun bindNativeView(view: NativeView, wrapper: NativeAdWrapper) {
        val ad = wrapper.ad
        LayoutInflater.from(view.context).inflate(NativeView.getLayoutId(view.context), view, true)
        val content = LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = ad.title })
            addView(TextView(context).apply { text = ad.callToAction })
        }
        view.addView(content)
        if (ad is View.OnClickListener) content.setOnClickListener(ad)
    }
}
