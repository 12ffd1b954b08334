package unnamed

import android.os.SystemClock

/**
 * Passes values on to [sink] at most once per [intervalMs]; with [emitFirst] the first value goes
 * through at once, otherwise the interval starts with it.
 */
class ThrottledEmitter<T>(private val intervalMs: Long, private val emitFirst: Boolean, private val sink: (T) -> Unit) {
    private var last = -1L

    @Synchronized
    fun emit(value: T) {
        val now = SystemClock.uptimeMillis()
        if (last < 0 && !emitFirst) last = now
        if (last >= 0 && now - last < intervalMs) return
        last = now
        sink(value)
    }
}
