/*
 * A property delegate that inflates a data binding on first read and then returns the same
 * binding. The inflater comes from the constructor, or else from the owning object. The owner
 * becomes the binding's lifecycle owner when it is one.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

class BindingDelegate<T : ViewDataBinding> @JvmOverloads constructor(
   val layoutRes: Int,
   val inflater: LayoutInflater? = null,
   val parent: ViewGroup? = null,
   val attachToParent: Boolean = false
) {
   var binding: T? = null

   operator fun getValue(thisRef: Any, property: KProperty<*>): T {
      if (binding == null) {
         // Activity is tested before Context because an Activity is also a Context. Any other
         // owner, when no inflater was given, throws.
         val inflater = inflater ?: when (thisRef) {
            is Activity -> thisRef.layoutInflater
            is Fragment -> thisRef.layoutInflater
            is Context -> LayoutInflater.from(thisRef)
            is View -> LayoutInflater.from(thisRef.context)
            else -> throw IllegalArgumentException("Missing Inflater")
         }

         // An activity's own binding, with no parent given, becomes its content view.
         binding = if (thisRef is Activity && parent == null) DataBindingUtil.setContentView(thisRef, layoutRes)
            else DataBindingUtil.inflate(inflater, layoutRes, parent, attachToParent)
         // An owner that is not a LifecycleOwner sets the lifecycle owner to null.
         binding!!.lifecycleOwner = thisRef as? LifecycleOwner
      }

      return binding!!
   }
}
