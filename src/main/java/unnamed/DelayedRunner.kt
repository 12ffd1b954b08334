package unnamed

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Runs one action after a delay, on the UI thread when onUiThread is set, otherwise on the
 * scheduled pool. Scheduling again replaces the pending action; cancel drops it.
 */
open class DelayedRunner(val onUiThread: Boolean = false) {
    private var pendingRunnable: Runnable? = null
    private var pendingFuture: Future<*>? = null

    @Synchronized
    fun schedule(ms: Long, action: () -> Any?) {
        cancel()
        if (onUiThread) {
            val runnable = TaskRunnable(action)
            pendingRunnable = runnable
            AsyncKt.uiHandler().postDelayed(runnable, ms)
        } else {
            pendingFuture = AsyncKt.scheduledPool.schedule(TaskRunnable(action), ms, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    fun cancel() {
        pendingRunnable?.let { AsyncKt.uiHandler().removeCallbacks(it) }
        pendingRunnable = null
        pendingFuture?.cancel(false)
        pendingFuture = null
    }
}
