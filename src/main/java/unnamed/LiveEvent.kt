package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The app's observable value: a MutableLiveData, empty or holding a first value, that can be set
 * from any thread and watched without a lifecycle.
 */
open class LiveEvent<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    /** Sets the value at once on the main thread, and posts it from any other. */
    fun set(value: T) {
        if (AsyncKt.isUiThread()) setValue(value) else postValue(value)
    }

    fun addObserver(observer: Observer<in T>) = observeForever(observer)

    fun removeListener(observer: Observer<in T>) = removeObserver(observer)
}
