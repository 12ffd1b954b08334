package unnamed

/** Background work and thread checks for the I/O paths (cache writes, document loading). */
object IoCloser {
    /** Runs task on the shared pool; its failure is logged, not thrown. */
    @JvmStatic
    fun runInBackground(task: () -> Unit) {
        AsyncKt.pool(false).execute {
            try {
                task()
            } catch (e: Throwable) {
                log("Background task failed", e)
            }
        }
    }

    @JvmStatic
    fun isMainThread(): Boolean = AsyncKt.isUiThread()

    @JvmStatic
    fun log(message: String, e: Throwable?) {
        Logger.warn("IoCloser", "$message: $e")
    }
}
