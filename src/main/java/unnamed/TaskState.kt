package unnamed

import android.app.Activity

/**
 * Billing state of the app: connects to the store's billing service through IabHelper and keeps
 * the purchases and product details it reports. While no service answers (as on a device without
 * one), nothing is purchased.
 */
class TaskState {
    @Volatile @JvmField var purchases: HashMap<String, Purchase>? = null
    @JvmField var skuMap: HashMap<String, SkuDetails>? = null
    @Volatile var isAvailable = false
    @Volatile @JvmField var isUnavailable = false
    @Volatile @JvmField var isConnecting = false
    @Volatile @JvmField var isUpdatingSkus = false
    @Volatile @JvmField var skuUpdateFailed = false
    /** A purchase flow or a purchase query is running. */
    @Volatile @JvmField var busy = false
    /** Where the buy button that started the purchase sits ("Top" or "Bottom"), for analytics. */
    @JvmField var placement: String? = null
    /** Fires when the purchases or the premium state changed. */
    @JvmField val updateNotifier = Signal()

    private var helper: IabHelper? = null

    /** The billing setup succeeded and the service is bound. */
    @Volatile @JvmField var isIabReady = false
    @Volatile @JvmField var disposed = false
    @Volatile @JvmField var service: BillingService? = null

    /** The helper's purchase state: `purchased` is set while a purchase flow runs. */
    fun getBillingState() = BillingState(helper?.purchaseInProgress == true)

    class BillingState(@JvmField val purchased: Boolean)

    fun getSku(sku: String): SkuDetails? = skuMap?.get(sku)

    /** Starts the billing setup once; on success it loads the owned purchases of both types. */
    fun start() {
        if (helper != null) return
        val iab = IabHelper(AppContext.get(), "")
        helper = iab
        isConnecting = true
        iab.startSetup(object : IabHelper.SetupListener {
            override fun onDispose() {
                isAvailable = false
                isIabReady = false
                disposed = true
                service = null
            }

            override fun onResult(result: IabResult) {
                isConnecting = false
                isAvailable = result.isSuccess
                isUnavailable = !result.isSuccess
                isIabReady = result.isSuccess
                if (result.isSuccess) service = iab.service
                if (result.isSuccess) runTaskWithDefaults(async = true) { loadPurchases(iab) }
                updateNotifier.emit(null)
            }
        })
    }

    private fun loadPurchases(iab: IabHelper) {
        busy = true
        val owned = HashMap<String, Purchase>()
        for (type in arrayOf(ContextHolder.TYPE_INAPP, ContextHolder.TYPE_SUBS)) {
            val result = iab.queryPurchases(type)
            if (result.isSuccess) result.purchases?.let { owned.putAll(it) }
        }
        purchases = owned
        busy = false
        PremiumHelpers.checkPremium(true, null)
    }

    /** Asks the store for the prices of both products; the result lands in skuMap. */
    fun updateSkus(): IabResult {
        val iab = helper ?: return IabResult(-1000, "IAB helper is not set up")
        val result = iab.querySkuDetails(ContextHolder.TYPE_INAPP, listOf(ContextHolder.SKU_YEARLY))
        val subs = iab.querySkuDetails(ContextHolder.TYPE_SUBS, listOf(ContextHolder.SKU_MONTHLY))
        val details = HashMap<String, SkuDetails>()
        result.skuDetails?.let { details.putAll(it) }
        subs.skuDetails?.let { details.putAll(it) }
        if (result.isSuccess && subs.isSuccess) skuMap = details
        return if (result.isSuccess) subs else result
    }

    /** Starts the store's purchase flow; a bought product is added to purchases and checked. */
    fun launchPurchase(act: Activity, sku: String, type: String, requestCode: Int) {
        val iab = helper
        if (iab == null || !iab.setupDone) {
            Logger.warn("TaskState", "IAB is not ready, cannot buy $sku")
            return
        }
        AppRegistry.mainConfig.lastPremiumSku = sku
        busy = true
        iab.launchPurchaseFlow(act, sku, type, requestCode, { result, purchase ->
            busy = false
            Logger.info("TaskState", "Purchase finished // $result / $purchase")
            if (result.isSuccess && purchase != null) {
                val owned = HashMap(purchases ?: HashMap())
                owned[purchase.sku] = purchase
                purchases = owned
                PremiumHelpers.checkPremium(true, null)
            }
            updateNotifier.emit(null)
        }, "")
    }

    fun consume(purchase: Purchase): IabResult {
        val iab = helper ?: return IabResult(-1000, "IAB helper is not set up")
        val result = iab.consume(purchase)
        if (result.isSuccess) purchases = HashMap(purchases ?: HashMap()).apply { remove(purchase.sku) }
        return result
    }
}
