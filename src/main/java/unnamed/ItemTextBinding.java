/*
 * Data-binding class for a layout containing one title TextView. inflate creates it from the
 * layout resource using the default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemTextBinding extends ViewDataBinding {
  public static ItemTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters, and the new view is attached to it only when
    // attachToParent is true.
    return (ItemTextBinding) ViewDataBinding.inflateInternal(inflater, 2131427438, parent, attachToParent,
        BindingComponent.defaultComponent);
  }

  public ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public final TextView title;
}
