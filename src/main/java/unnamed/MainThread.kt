package unnamed

import android.os.Handler

/** The UI thread: whether the caller is on it, its Handler, and running work there. */
object MainThread {
    @JvmStatic
    fun isCurrent(): Boolean = AsyncKt.isUiThread()

    @JvmStatic
    fun getHandler(): Handler = AsyncKt.uiHandler()

    /** Runs f inline on the UI thread, or posts it there from another thread. */
    @JvmStatic
    fun execute(f: () -> Unit) = AsyncKt.uiThreadRaw(false, f)
}
