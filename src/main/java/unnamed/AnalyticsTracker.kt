/*
 * Reports app usage to Firebase Analytics and, as Measurement Protocol style hits, through
 * AppRegistry.serviceHandle; it also sets crash-report keys for an opened source and passes
 * completed purchases to Appodeal. Event, screen-view and timing hits all carry the same five
 * custom dimensions: a string setting, the user status code, the bucketed speed, the last reading
 * mode and a string resource. Cumulative events wait in a shared queue guarded by its own monitor
 * and are later sent as one summed event per group, while unique events are filtered through a
 * concurrent set. Most send paths catch Throwable and log it, so an analytics failure does not
 * reach the caller. The AnalyticsTracker object at the end forwards to these top-level functions
 * for Java callers.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ResolveInfo
import android.os.Bundle
import com.appodeal.ads.Appodeal
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Keys of unique events already sent. It is backed by a ConcurrentHashMap, so concurrent adds need
 * no lock, and nothing in this file ever removes an entry.
 */
private val uniqueEvents = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>(5))

/**
 * Pending cumulative groups, one per distinct category, action and label. ArrayDeque is not
 * thread-safe, so every access synchronizes on this deque.
 */
private val cumulativeEvents = ArrayDeque<CumulativeEvent>()

/**
 * Drains the whole queue. Each group is sent as one event whose value is the sum of its collected
 * values. The monitor is reentrant, so trackCumulativeEvent can call this while it already holds
 * the lock.
 */
fun sendCumulativeEvents() {
    val c = AppContext.get()
    synchronized(cumulativeEvents) {
        while (true) {
            try {
                // The event is removed before it is processed. If it then throws, it is dropped
                // and the loop moves on; the method returns only once the queue is empty.
                val event = cumulativeEvents.pollFirst() ?: return

                val values = event.values
                val vCount = values.size
                var vSum = 0L
                // Example: values 3, 1 and 1 give vCount 3 and vSum 5, and the event goes out with
                // value 5.
                for (i in 0 until vCount) vSum += values.elements[i]
                val writer = Logger.writer
                if (writer.isLoggable(400)) {
                    writer.log(c, 400, "Tracking cumulative event with $vCount values: ${event.category}; ${event.action}; ${event.label}; $vSum", LogWriter.DEFAULT_FLAGS, LogOutput.DEFAULT)
                }
                // Sent with nonInteraction true, so trackEvent skips its own debug line; the
                // summary above has already been logged.
                trackEvent(event.category, event.action, event.label, vSum, true)
                // release the collected values
                values.elements = LongArrayList.EMPTY_ARRAY
                values.size = 0
            } catch (e: Throwable) {
                // The catch sits inside the loop, so one failing group does not stop the remaining
                // groups from being sent.
                Logger.error(c, "sendCumulativeEventStack error", e)
            }
        }
    }
}

/**
 * Logs Firebase's app_open event with empty parameters. Nothing happens when getAnalytics returns
 * null.
 */
fun trackAppOpen() {
    try {
        getAnalytics()?.logEvent("app_open", Bundle())
    } catch (e: Throwable) {
        Logger.error(AppContext.get(), "FirebaseAnalytics screen view error", e)
    }
}

/**
 * The checks run in priority order. A purchased premium wins over granted premium time, which wins
 * over ads being allowed; anything else is unknown.
 */
val userStatus: String
    get() {
        val status: String
        if (PremiumHelpers.isPremiumPurchased()) status = "purchased"
        else if (PremiumHelpers.hasPremiumTime()) status = "given"
        else if (AppodealManager.instance.isInitAllowed()) status = "ads_enabled"
        else status = "unknown"
        return status
    }

/**
 * Numeric form of userStatus, sent as custom dimension 2. It uses the same order: purchased 2,
 * given 1, ads enabled -1, otherwise 0.
 */
val userStatusCode: String
    get() {
        var code: Int
        if (PremiumHelpers.isPremiumPurchased()) code = 2
        else if (PremiumHelpers.hasPremiumTime()) code = 1
        else if (AppodealManager.instance.isInitAllowed()) code = -1
        else code = 0
        return code.toString()
    }

val bucketedValue: String
    get() {
        // Rounds the speed to the nearest multiple of 50. For example, 137 gives 2.74, which
        // rounds to 3 and yields 150. A NaN speed makes roundToInt throw; inside trackEvent and
        // trackScreenView that lands in their catch, so no hit is sent.
        val v = (AppRegistry.imageConfig.getSpeed() / 50.0f).roundToInt() * 50
        return v.toString()
    }

/**
 * Builds one event hit and sends it through serviceHandle. If the handle is null, nothing is sent,
 * but the debug line is still written. The nonInteraction flag only decides whether that debug
 * line is logged. Errors are logged, not thrown.
 */
fun trackEvent(category: Any, action: Any, label: Any? = null, value: Number? = null, nonInteraction: Boolean = false, block: ((EventHitBuilder.() -> Unit)?) = null) {
    try {
        val eventHit = EventHitBuilder()
        // Dimensions 1 to 5 are set the same way in trackScreenView and trackTiming, so a change
        // here should be mirrored there.
        eventHit.setCustomDimension(1, AppRegistry.stringSetting)

        eventHit.setCustomDimension(2, userStatusCode)
        eventHit.setCustomDimension(3, bucketedValue)

        val config = AppRegistry.mainConfig
        eventHit.setCustomDimension(4, config.lastReadingMode)
        eventHit.setCustomDimension(5, AppContext.get().getString(2131689525))

        eventHit.set("&ec", category.toString())
        eventHit.set("&ea", action.toString())
        if (label != null) eventHit.set("&el", label.toString())
        // Any Number is truncated to a Long, so 2.9 is sent as 2.
        if (value != null) eventHit.set("&ev", value.toLong().toString())
        // The block runs after the standard fields, so it can add products or override any key
        // already set.
        if (block != null) {
            eventHit.block()
        }
        AppRegistry.serviceHandle?.send(eventHit.build())
    } catch (e: Throwable) {
        Logger.error(AppContext.get(), "gms.analytics.Tracker event error", e)
    }

    if (!nonInteraction) Logger.debug(AppContext.get(), "Tracked event: $category; $action; $label; ${value ?: ""}")
}

fun trackEventData(data: EventTrackingData) {
    trackEvent(data.category, data.action, data.label, data.value)
}

fun trackUniqueEvent(category: Any, action: Any, label: Any? = null, value: Long? = null) {
    // A null label or value becomes the text "null" in the key, so calls that omit them still
    // deduplicate against each other.
    val key = category.toString() + " \u00A6 " + action + " \u00A6 " + label + " \u00A6 " + value
    // The add on the set both tests and records the key, so only the first call with a given key
    // sends an event.
    if (!uniqueEvents.add(key)) return

    trackEvent(category, action, label, value, false)
}

/**
 * Logs the view and names the screen, then sends a screen-view hit carrying the shared dimensions.
 * Nothing is sent when serviceHandle is null.
 */
fun trackScreenView(screenName: String?, activity: Activity? = null) {
    Logger.info(AppContext.get(), "Track view: " + (screenName ?: activity))
    // This runs first so that "&cd" is already set on the handle when the screen-view hit is sent.
    setScreenName(screenName, activity)
    AppRegistry.serviceHandle?.let {
        try {
            val screenViewHit = ScreenViewBuilder()
            screenViewHit.setCustomDimension(1, AppRegistry.stringSetting)

            screenViewHit.setCustomDimension(2, userStatusCode)
            screenViewHit.setCustomDimension(3, bucketedValue)

            val config = AppRegistry.mainConfig
            screenViewHit.setCustomDimension(4, config.lastReadingMode)
            screenViewHit.setCustomDimension(5, AppContext.get().getString(2131689525))

            it.send(screenViewHit.build())
        } catch (e: Throwable) {
            Logger.error(AppContext.get(), "gms.analytics.Tracker screen view error", e)
        }
    }
}

/**
 * Names the current screen in Firebase and stores the name on the service handle. The Firebase
 * call is skipped when no activity is given and none is current.
 */
fun setScreenName(screenName: String?, activity: Activity? = null) {
    getAnalytics()?.let {
        try {
            val a = activity ?: AppContext.currentActivity()
            // The activity's simple class name is passed as the screen class; screenName may be
            // null.
            if (a != null) it.setCurrentScreen(a, screenName, a.javaClass.simpleName)
        } catch (e: Throwable) {
            Logger.error("SourceWrapper", "FirebaseAnalytics setCurrentScreen error", e)
        }
    }
    if (screenName != null) {
        try {
            // A null screenName leaves the handle's previous "&cd" value in place.
            AppRegistry.serviceHandle?.set("&cd", screenName)
        } catch (e: Throwable) {
            Logger.error(AppContext.get(), "gms.analytics.Tracker setScreenName error", e)
        }
    }
    val c = AppContext.get()
    val writer = Logger.writer
    if (writer.isLoggable(400)) {
        writer.log(c, 400, "Set current screen: " + (screenName ?: activity), LogWriter.DEFAULT_FLAGS, LogOutput.DEFAULT)
    }
}

fun trackCumulativeEventData(data: EventTrackingData) {
    trackCumulativeEvent(data.category, data.action, data.label, data.value)
}

/**
 * Adds a value to the matching pending group, or starts a new group. A missing value counts as 1,
 * so plain calls act as a counter.
 */
fun trackCumulativeEvent(category: Any, action: Any, label: Any? = null, value: Long? = null) {
    val cValue = value ?: 1L
    Logger.debug(AppContext.get(), "Cumulative event: $category; $action; $label; $cValue")
    synchronized(cumulativeEvents) {
        // Groups match by equals on category, action and label, so 1 and 1L as categories form
        // separate groups.
        var cumulativeEvent = cumulativeEvents.firstOrNull { it.category == category && it.action == action && it.label == label }
        if (cumulativeEvent == null) {
            cumulativeEvents.offer(
                CumulativeEvent(
                    category,
                    action,
                    label,
                    LongArrayList(50).apply {
                        // A new group starts holding its first value and returns at once, without
                        // checking the size limit.
                        ensureCapacity(1)
                        elements[size++] = cValue
                    })
            )
            return
        }

        val values = cumulativeEvent.values
        values.ensureCapacity(1)
        values.elements[values.size++] = cValue
        // Once a group holds 50 values, every pending group is flushed, not just this one.
        if (values.size >= 50) sendCumulativeEvents()
    }
}

/**
 * Sends a user-timing hit, with value in milliseconds, through serviceHandle. It has the same
 * dimensions and error handling as trackEvent.
 */
fun trackTiming(category: Any, variable: Any, value: Long, label: Any? = null) {
    val c = AppContext.get()
    try {
        val timingHit = TimingHit()
        timingHit.setCustomDimension(1, AppRegistry.stringSetting)

        timingHit.setCustomDimension(2, userStatusCode)
        timingHit.setCustomDimension(3, bucketedValue)

        val config = AppRegistry.mainConfig
        timingHit.setCustomDimension(4, config.lastReadingMode)
        timingHit.setCustomDimension(5, c.getString(2131689525))

        timingHit.set("&utc", category.toString())
        timingHit.set("&utv", variable.toString())
        timingHit.set("&utt", value.toString())
        if (label != null) timingHit.set("&utl", label.toString())
        AppRegistry.serviceHandle?.send(timingHit.build())
    } catch (e: Throwable) {
        Logger.error(c, "gms.analytics.Tracker timing error", e)
    }

    Logger.debug(c, "Timing event: $category; $variable; ${value}ms; ${label ?: ""}")
}

fun trackMeasurement(action: Any, value: Number) {
    try {
        val longValue = value.toLong()
        // The label comes from UriUtils.roundUpMagnitude on the value clamped to an Int. For
        // example, 5000000000 is passed to it as Int.MAX_VALUE, while the full Long is still sent
        // as the event value.
        trackEvent("Measurement", action, UriUtils.roundUpMagnitude(if (longValue < Int.MAX_VALUE) longValue.toInt() else Int.MAX_VALUE), longValue)
    } catch (e: Throwable) {
        Logger.debug(AppContext.get(), "trackMeasurement error", e)
    }
}

/**
 * Logs a Firebase search with the query text. It then sends a Search event whose action depends on
 * whether the tracker has results, with duration as the value.
 */
fun trackSearch(search: SearchQuery, sw: ContentWrapper, duration: Long) {
    val searchText = search.query.query
    val isSuccess = search.tracker.hasResults()
    getAnalytics()?.let {
        try {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchText)
            it.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
        } catch (e: Throwable) {
            Logger.error("SourceWrapper", "FirebaseAnalytics trackSearchEvent error", e)
        }
    }
    trackEvent("Search",
               if (isSuccess) "search" else "failedSearch", searchText, duration)
}

/**
 * Records nothing for an unsuccessful invite.
 */
fun trackInvite(method: String, source: String?, info: ResolveInfo?, success: Boolean) {
    if (!success) return

    // The target app's package name is preferred; when no resolved activity is known, the method
    // string is used instead.
    val packageName: String = info?.activityInfo?.packageName ?: method
    getAnalytics()?.let {
        try {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.METHOD, packageName)
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "app:example.reader")
            if (source != null) bundle.putString(FirebaseAnalytics.Param.SOURCE, source)
            it.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
        } catch (e: Throwable) {
            Logger.error("SourceWrapper", "FirebaseAnalytics trackInviteEvent error", e)
        }
    }

    // Two hits are sent: one labelled with the source and one labelled with the target package.
    trackEvent("Invite", "Completed", source)
    trackEvent("Invite", "Sended To", packageName)
}

/**
 * Logs eventName with a single-item ITEMS array. Price and currency go on the event parameters,
 * not the item, and only when the price is above zero.
 */
fun FirebaseAnalytics.trackPurchaseInfo(eventName: String,
                                        sku: String,
                                        skuDetails: SkuDetails?,
                                        creativeSlot: String? = null,
                                        purchase: Purchase? = null,
                                        success: Boolean? = null,
                                        itemCategory: String? = null) {
    var category = itemCategory
    if (skuDetails != null) {
        val cat = skuDetails.type
        // A non-empty product type from skuDetails replaces the itemCategory argument.
        if (!cat.isNullOrEmpty()) category = cat
    }
    try {
        val params = Bundle().apply {
            if (success != null) putLong(FirebaseAnalytics.Param.SUCCESS, if (success) 1 else 0)
            if (purchase != null) putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchase.orderId)
        }
        val item = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, sku)
            if (creativeSlot != null) putString(FirebaseAnalytics.Param.CREATIVE_SLOT, creativeSlot)
            if (!category.isNullOrEmpty()) putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
            if (skuDetails != null) {
                if (skuDetails.title.isNotEmpty()) putString(FirebaseAnalytics.Param.ITEM_NAME, skuDetails.title)
                // A price of zero or less leaves out both VALUE and CURRENCY, so no revenue is
                // attributed.
                skuDetails.priceAmount.toDouble().let { if (it > 0) {
                    params.putDouble(FirebaseAnalytics.Param.VALUE, it)
                    params.putString(FirebaseAnalytics.Param.CURRENCY, skuDetails.currencyCode)
                } }
            }
        }
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(item))
        logEvent(eventName, params)
    } catch (e: Throwable) {
        Logger.error("SourceWrapper", "FirebaseAnalytics.logEvent $eventName error", e)
    }
}

fun trackAddToCart(sku: String, skuType: String, skuDetails: SkuDetails?, creativeSlot: String?) {
    getAnalytics()?.let {
        it.trackPurchaseInfo(FirebaseAnalytics.Event.ADD_TO_CART, sku, skuDetails, creativeSlot, itemCategory = skuType)
    }
}

/**
 * Always logs Firebase's purchase event with the success flag. Appodeal and the event hit are
 * reported only for a successful purchase that has SkuDetails.
 */
fun trackPurchase(sku: String, skuDetails: SkuDetails?, purchase: Purchase?, creativeSlot: String?, success: Boolean) {
    getAnalytics()?.let {
        it.trackPurchaseInfo(FirebaseAnalytics.Event.PURCHASE, sku, skuDetails, creativeSlot, purchase, success)
    }

    if (success && skuDetails != null) {
        val value = skuDetails.priceAmount.toDouble()
        val currency = skuDetails.currencyCode

        try {
            val validCurrency = CommonUtils.emptyToNull(currency)
            // When emptyToNull yields null, "UNKNOWN" is sent as the currency. Appodeal failures
            // are swallowed without a log.
            val actualCurrency = validCurrency ?: "UNKNOWN"
            Appodeal.trackInAppPurchase(AppContext.get(), value, actualCurrency)
        } catch (ignored: Throwable) {
        }

        // Enhanced-ecommerce data for the event hit. It adds a product and a purchase transaction
        // ("&ti" order id, "&tr" revenue, "&cu" currency), but only when purchase is not null.
        val action: (EventHitBuilder) -> Unit = { hit ->
            purchase?.let {
                val mPrice = skuDetails.priceAmount.toDouble()
                val mCurrency = skuDetails.currencyCode

                val product = ProductBuilder()
                product.set("id", sku)
                product.set("nm", "Premium")
                product.set("pr", mPrice.toString())
                hit.products.add(product)
                val transaction = TransactionBuilder("purchase")
                transaction.set("&ti", it.orderId)
                transaction.set("&tr", mPrice.toString())
                hit.productAction = transaction
                hit.set("&cu", mCurrency)
            }
        }
        // The label joins the text forms of skuDetails and purchase; a null purchase appears as
        // "null".
        trackEvent("In-app Billing", "Purchase complete", skuDetails.toString() + " // " + purchase, block = action)
    }
}

/**
 * Logs parse timings, then sends a Firebase view_item event, but only for sources marked
 * saveToApp.
 */
fun SourceWrapper.trackContentView() {
    val parseTime = this.parseTime
    Logger.info("SourceWrapper", "Parsing time (ms): $parseTime")

    val recognizedSize = this.dataSize
    val memoryDataSize = dataAccessor?.getLength() ?: 0
    // Uses the larger of the recorded size and the accessor's length; with no accessor, that
    // length counts as 0.
    val dataSize = recognizedSize.coerceAtLeast(memoryDataSize)
    if (parseTime > 0 && dataSize > 0) {
        // Example: 500 ms for 2 MiB gives 250 ms/Mb. Both values must be positive, so this never
        // divides by zero.
        val perMbTime = (parseTime/(dataSize/(1024.0*1024.0))).toFloat()
        Logger.info("SourceWrapper", "Parsing time (ms/Mb): $perMbTime")
    }

    if (!saveToApp) return

    getAnalytics()?.let {
        try {
            val params = Bundle().apply {
                putLong(FirebaseAnalytics.Param.SUCCESS, if (isOk) 1 else 0)
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, mimeType())
                putString(FirebaseAnalytics.Param.SOURCE, referrerUri?.authority)
                putString("item_variant", kind.name.lowercase(Locale.US))
                putString(FirebaseAnalytics.Param.METHOD, AppRegistry.mainConfig.lastReadingMode)
                // The charset is reported only when it is known and is not UTF-8.
                charsetBundle.charset?.let { encoding ->
                    if (encoding != Charsets.UTF_8) encoding.name().let {
                        if (!it.isNullOrEmpty()) putString("r_charset", it)
                    }
                }
                // Example: 1536000 bytes gives 1500 kb. Sizes of 1024 bytes or less are left out.
                if (dataSize > 1024) putLong("r_data_size_kb", (dataSize/1024.0).roundToLong())
                if (parseTime > 0) putLong("r_parsing_time_ms", parseTime)
            }
            it.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params)
        } catch (e: Throwable) {
            Logger.error("SourceWrapper", "FirebaseAnalytics trackContentView error", e)
        }
    }
}

/**
 * Views are sent as event hits; a Firebase promotion event is logged only when a creative name is
 * given.
 */
fun trackAdEvent(adType: String, eventType: String, source: String?, creativeName: String? = null, locationId: String? = null) {
    // A case-insensitive "View" marks an impression. Any other eventType counts as an interaction
    // and skips the event hit.
    val nonInteraction = "View".equals(eventType, ignoreCase = true)
    val isPromotion = !creativeName.isNullOrEmpty()
    // takeIf lets the Firebase block run only for promotions, where the event is VIEW_PROMOTION
    // for views and SELECT_PROMOTION otherwise.
    getAnalytics()?.takeIf { isPromotion }?.let {
        try {
            val event = if (isPromotion)
                if (nonInteraction) FirebaseAnalytics.Event.VIEW_PROMOTION else FirebaseAnalytics.Event.SELECT_PROMOTION
            else if (nonInteraction) FirebaseAnalytics.Event.AD_IMPRESSION else "ad_click"
            val params = Bundle().apply {
                if (isPromotion) putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName)
                if (!source.isNullOrEmpty()) putString(FirebaseAnalytics.Param.CREATIVE_SLOT, source)
                if (!locationId.isNullOrEmpty()) putString(FirebaseAnalytics.Param.LOCATION_ID, locationId)
                val item = Bundle().apply { putString(FirebaseAnalytics.Param.ITEM_CATEGORY, adType) }
                putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(item))
            }
            it.logEvent(event, params)
        } catch (e: Throwable) {
            Logger.error("SourceWrapper", "FirebaseAnalytics trackAdEvent error", e)
        }
    }

    if (nonInteraction) trackEvent("Advertisement", "$adType: $eventType", source)
}

/**
 * Sets crash-report custom keys describing the source, only when saveToApp is set. Missing values
 * become "<no data>", except mime type, which becomes an empty string.
 */
fun SourceWrapper.setTrackingData() {
    if (saveToApp) {
        val crashlytics = CrashReporter2.getInstance()
        crashlytics.core.setCustomKey("open variant", kind.name)
        // The file name comes from fileName() first, then from the name in the resolved data URI.
        crashlytics.core.setCustomKey("file name", (fileName() ?: resolvedDataUri()?.let { UriUtils.getFileName(it) }) ?: "<no data>")
        crashlytics.core.setCustomKey("file path", (file?.path ?: path()) ?: "<no data>")
        crashlytics.core.setCustomKey("archived path", entryPath ?: "<no data>")
        crashlytics.core.setCustomKey("data size", CommonUtils.formatSize(dataSize))
        crashlytics.core.setCustomKey("data type", dataInfo)
        crashlytics.core.setCustomKey("data mime", mimeType() ?: "")
        crashlytics.core.setCustomKey("title", title ?: "<no data>")
        crashlytics.core.setCustomKey("data uri", CommonUtils.emptyToNull(resolvedDataUri()?.toString()) ?: "<no data>")
        crashlytics.core.setCustomKey("index info", bookIndexInfo ?: "<no data>")
        crashlytics.core.setCustomKey("referrer", CommonUtils.emptyToNull(referrerUri?.toString()) ?: "<no data>")
        crashlytics.core.setCustomKey("memory (mb)", CommonUtils.maxMemoryMb().toString())
    }
}

/**
 * Returns the instance stored in AppRegistry, or obtains one from FirebaseAnalytics.getInstance.
 * The new instance is returned but not stored back in the registry.
 */
@SuppressLint("MissingPermission")
fun getAnalytics(): FirebaseAnalytics? {
    val context = AppContext.get()
    var analytics = AppRegistry.analytics
    if (analytics == null) analytics = FirebaseAnalytics.getInstance(context)
    return analytics ?: AppRegistry.analytics
}

/**
 * The tracking functions of this file under one name, as the screens call them. Java calls with a
 * trailing defaults mask (bit 2 label, 3 value, 4 nonInteraction, 5 block) get the default for
 * every bit set.
 */
object AnalyticsTracker {
    /**
     * Java entry points follow; most simply forward to the top-level function of the same name.
     */
    @JvmStatic fun getUserStatus(): String = userStatus

    @JvmStatic fun getBucketedValue(): String = bucketedValue

    @JvmStatic fun getAnalytics(): FirebaseAnalytics? = unnamed.getAnalytics()

    @JvmStatic @JvmOverloads
    fun trackEvent(category: Any, action: Any, label: Any? = null, value: Number? = null, nonInteraction: Boolean = false, block: ((EventHitBuilder.() -> Unit)?) = null) =
        unnamed.trackEvent(category, action, label, value, nonInteraction, block)

    /**
     * Example: a mask of 12 (bits 4 and 8) sends a null label and a null value, whatever values
     * were passed.
     */
    @JvmStatic
    fun trackEvent(category: Any, action: Any, label: Any?, value: Number?, nonInteraction: Boolean, block: ((EventHitBuilder.() -> Unit)?), mask: Int) =
        unnamed.trackEvent(category, action, if (mask and 4 != 0) null else label, if (mask and 8 != 0) null else value,
                           if (mask and 16 != 0) false else nonInteraction, if (mask and 32 != 0) null else block)

    /**
     * Same behaviour as the masked trackEvent, under a shorter name.
     */
    @JvmStatic
    fun event(category: Any, action: Any, label: Any?, value: Number?, nonInteraction: Boolean, block: ((EventHitBuilder.() -> Unit)?), mask: Int) =
        trackEvent(category, action, label, value, nonInteraction, block, mask)

    @JvmStatic fun trackUniqueEvent(category: Any, action: Any, label: Any?, value: Long?) = unnamed.trackUniqueEvent(category, action, label, value)

    @JvmStatic fun trackScreenView(screenName: String?, activity: Activity?) = unnamed.trackScreenView(screenName, activity)

    /** The shop screen is tracked as an add-to-cart of its placement. */
    @JvmStatic fun screen(sku: String, skuType: String, skuDetails: SkuDetails?, creativeSlot: String?) = trackAddToCart(sku, skuType, skuDetails, creativeSlot)

    @JvmStatic fun trackTiming(category: Any, variable: Any, value: Long, label: Any?) = unnamed.trackTiming(category, variable, value, label)

    @JvmStatic fun trackMeasurement(action: Any, value: Number) = unnamed.trackMeasurement(action, value)

    /**
     * Same as trackMeasurement, under a second name.
     */
    @JvmStatic fun trackValue(action: Any, value: Number) = unnamed.trackMeasurement(action, value)

    @JvmStatic fun trackSearch(search: SearchQuery, sw: ContentWrapper, duration: Long) = unnamed.trackSearch(search, sw, duration)

    @JvmStatic fun trackInvite(method: String, source: String?, info: ResolveInfo?, success: Boolean) = unnamed.trackInvite(method, source, info, success)

    @JvmStatic fun trackPurchase(sku: String, skuDetails: SkuDetails?, purchase: Purchase?, creativeSlot: String?, success: Boolean) =
        unnamed.trackPurchase(sku, skuDetails, purchase, creativeSlot, success)

    /**
     * Here the bits are shifted by one: 8 clears creativeSlot, 16 purchase, 32 success and 64
     * itemCategory.
     */
    @JvmStatic
    fun trackPurchaseInfo(analytics: FirebaseAnalytics, eventName: String, sku: String, skuDetails: SkuDetails?, creativeSlot: String?,
                          purchase: Purchase?, success: Boolean?, itemCategory: String?, mask: Int) =
        analytics.trackPurchaseInfo(eventName, sku, skuDetails, if (mask and 8 != 0) null else creativeSlot, if (mask and 16 != 0) null else purchase,
                                    if (mask and 32 != 0) null else success, if (mask and 64 != 0) null else itemCategory)

    /** Crash report keys for the source being opened. */
    @JvmStatic fun trackSource(sw: SourceWrapper) = sw.setTrackingData()

    /** Timings and the view event for an opened source. */
    @JvmStatic fun trackOpened(sw: SourceWrapper) = sw.trackContentView()
}
