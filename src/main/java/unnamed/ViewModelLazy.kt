package unnamed

import androidx.lifecycle.ViewModel

/** Delegate that gets the activity's or fragment's view model of type T on first use. */
inline fun <reified T : ViewModel> viewModelLazy(): ViewModelDelegate<T> = ViewModelDelegate(T::class.java)
