package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set reaches an observer once, so an observer that
 * comes back (as after its screen is recreated) does not get the last event again.
 */
class EventChannel<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value -> if (pending.compareAndSet(true, false)) observer.onChanged(value) }
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    /** Sends the event at once on the main thread, and posts it from any other. */
    fun emit(value: T) {
        if (AsyncKt.isUiThread()) setValue(value) else postValue(value)
    }
}
