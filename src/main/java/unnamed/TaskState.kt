package unnamed

/**
 * Billing state of the app: connects to the store's billing service through IabHelper and keeps
 * the purchases it reports. While no service answers (as on a device without one), nothing is
 * purchased.
 */
class TaskState {
    @Volatile @JvmField var purchases: HashMap<String, Purchase>? = null
    @Volatile var isAvailable = false
    @Volatile var isUnavailable = false

    private var helper: IabHelper? = null

    /** Starts the billing setup once; on success it loads the owned purchases of both types. */
    fun start() {
        if (helper != null) return
        val iab = IabHelper(AppContext.get(), "")
        helper = iab
        iab.startSetup(object : IabHelper.SetupListener {
            override fun onDispose() {
                isAvailable = false
            }

            override fun onResult(result: IabResult) {
                isAvailable = result.isSuccess
                isUnavailable = !result.isSuccess
                if (result.isSuccess) runTaskWithDefaults(async = true) { loadPurchases(iab) }
            }
        })
    }

    private fun loadPurchases(iab: IabHelper) {
        val owned = HashMap<String, Purchase>()
        for (type in arrayOf(ContextHolder.TYPE_INAPP, ContextHolder.TYPE_SUBS)) {
            val result = iab.queryPurchases(type)
            if (result.isSuccess) result.purchases?.let { owned.putAll(it) }
        }
        purchases = owned
    }
}
