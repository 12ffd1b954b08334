package unnamed

/** The delayed run of a Debouncer: hands value to its action. */
class DebounceRunnable<T>(private val debouncer: Debouncer<T>, private val value: T) : Runnable {
    override fun run() {
        debouncer.pending = null
        debouncer.action?.invoke(value)
    }
}
