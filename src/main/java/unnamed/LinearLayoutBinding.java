/*
 * Data binding for a layout whose root LinearLayout wraps one RecyclerView, with no variables and
 * no binding expressions. The js field is its dirty flag: -1 during construction, 1 after
 * invalidateAll, 0 after executeBindings, and hasPendingBindings reports any nonzero value.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutBinding extends RecyclerViewDataBinding {
  public static final SparseIntArray sparseIntArray5;

  static {
    sparseIntArray5 = new SparseIntArray();
    // Maps one view id to slot 1 of the binding array, the slot the private constructor casts to
    // RecyclerView.
    sparseIntArray5.put(2131231118, 1);
  }

  public final LinearLayout fieldChange;
  public long js;

  public LinearLayoutBinding(DataBindingComponent dataBindingComponent, View itemView) {
    this(dataBindingComponent, itemView, ViewDataBinding.mapBindings(dataBindingComponent, itemView, 2, null, sparseIntArray5));
  }

  private LinearLayoutBinding(DataBindingComponent dataBindingComponent, View itemView, Object[] dataBindingAccessor) {
    // Slot 0 of the two-slot array from mapBindings is the root LinearLayout and slot 1 the
    // RecyclerView handed to the superclass.
    super(dataBindingComponent, itemView, 0, (RecyclerView) dataBindingAccessor[1]);
    this.js = -1L;
    this.fieldChange = (LinearLayout) dataBindingAccessor[0];
    this.fieldChange.setTag((Object) null);
    setRootTag(itemView);
    // Sets js to 1 and requests a rebind, so the first frame runs executeBindings once.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int fieldId, Object source, int dataBindingComponent) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.js != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.js = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // With nothing to bind, running the bindings only clears the dirty flag.
    synchronized (this) {
      this.js = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
