package unnamed

/** The thread helpers under the names the older screens call. */
object AppSetup {
    /** Posts f to the UI thread after ms milliseconds. */
    fun runDelayed(ms: Long, f: () -> Unit) = AsyncKt.uiThreadDelayed(ms, f)

    /** Runs f on the UI thread; post forces a post even from the UI thread. */
    fun runOnUi(post: Boolean = false, f: () -> Unit) = AsyncKt.uiThreadRaw(post, f)

    /** Runs f on a pool when called from the UI thread, otherwise inline. */
    fun runInBackground(f: () -> Any?) = AsyncKt.runTaskWithDefaults(false, false, f, 0)
}
