package unnamed

import androidx.databinding.ViewDataBinding

/** Delegate that inflates layoutRes into a binding of type T on first use. */
fun <T : ViewDataBinding> viewBindingLazy(layoutRes: Int): BindingDelegate<T> = BindingDelegate(layoutRes)
