package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs only the last of calls that come closer together than delay ms, delay ms after it, on the
 * main thread. With leading set, the first call of a burst runs at once and the rest are dropped.
 */
class Debouncer<T>(@JvmField val delay: Long, private val leading: Boolean, @JvmField val action: ((T) -> Unit)?) {
    constructor(delay: Long, action: (T) -> Unit) : this(delay, false, action)

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The delayed run waiting on handler, or null. */
    @JvmField
    var pending: Runnable? = null

    fun submit(block: () -> Unit) {
        val idle = pending == null
        pending?.let { handler.removeCallbacks(it) }
        val task = Runnable {
            pending = null
            if (!leading) block()
        }
        pending = task
        handler.postDelayed(task, delay)
        if (leading && idle) block()
    }
}
