package unnamed

import android.content.Context

// Kotlin forms of the AsyncKt statics, with the defaults the callers leave out.

/** Runs the task on a pool when called from the UI thread (or with async set), otherwise inline. */
fun runTaskWithDefaults(async: Boolean = false, scheduled: Boolean = false, task: () -> Any?) {
    AsyncKt.runTaskWithDefaults(async, scheduled, task, 0)
}

fun runOnPool(async: Boolean = false, scheduled: Boolean = false, task: () -> Any?) {
    AsyncKt.runTaskWithDefaults(async, scheduled, task, 0)
}

/** Runs f on the UI thread: inline when already there, unless async asks to post it. */
fun runTaskDefault(async: Boolean = false, f: () -> Unit) {
    AsyncKt.uiThreadRaw(async, f)
}

fun uiThreadRaw(async: Boolean = false, f: () -> Unit) {
    AsyncKt.uiThreadRaw(async, f)
}

/** Always posts f to the UI thread, after ms milliseconds. */
fun uiThreadDelayed(ms: Long, f: () -> Unit) {
    AsyncKt.uiThreadDelayed(ms, f)
}

/** Runs f with this context on the UI thread. */
fun <T : Context> T.uiThread(f: (T?) -> Unit) {
    AsyncKt.uiThread(this, f)
}

/**
 * Runs task off the UI thread; the task holds the context only weakly while it waits, and gets
 * null once it is gone.
 */
fun <T : Context> T.runAsync(task: (T?) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    AsyncKt.runSafe(this, false, false, { context: Context? -> task(context as T?) }, 0)
}

fun isUiThread(): Boolean = AsyncKt.isUiThread()

@get:JvmName("onUiThread")
val isUiThread: Boolean
    get() = AsyncKt.isUiThread()
