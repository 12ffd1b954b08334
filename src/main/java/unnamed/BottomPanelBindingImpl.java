/*
 * Binds the bottom panel's three included bindings under one root frame. The dirty bits in js
 * record what changed: 1 reading controls, 2 pace controls, 4 text size controls, 8 the view
 * model, 16 a full invalidation. executeBindings takes and clears them under the lock, passes the
 * view model on when bit 8 or 16 is set, then runs each included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class BottomPanelBindingImpl extends BottomPanelBinding {
  /**
   * Four bound views: the root frame at index 0 and the three includes at 1 to 3.
   */
  public static final ViewDataBinding.IncludedLayouts fieldChangeTracker = new ViewDataBinding.IncludedLayouts(4);
  public static final SparseIntArray sparseIntArray3;
  public final FrameLayout fieldChange;
  public long js;

  static {
    // The three includes are placed inside view 0.
    fieldChangeTracker.setIncludes(0, new String[]{"reader__sr_reading_controls", "reader__sr_text_size_controls", "reader__sr_wpm_controls"},
        new int[]{1, 2, 3}, new int[]{2131427444, 2131427447, 2131427449});
    // No views outside the includes are looked up by id.
    sparseIntArray3 = null;
  }

  public BottomPanelBindingImpl(DataBindingComponent dataBindingComponent, View itemView) {
    this(dataBindingComponent, itemView, ViewDataBinding.mapBindings(dataBindingComponent, itemView, 4, fieldChangeTracker, sparseIntArray3));
  }

  private BottomPanelBindingImpl(DataBindingComponent dataBindingComponent, View itemView, Object[] dataBindingAccessor) {
    super(dataBindingComponent, itemView, 3, (ReadingControlsBinding) dataBindingAccessor[1], (TextSizeControlsBinding) dataBindingAccessor[2], (WpmControlsBinding) dataBindingAccessor[3]);
    // Every bit set until invalidateAll below replaces it with the full-invalidation bit alone.
    this.js = -1L;
    this.fieldChange = (FrameLayout) dataBindingAccessor[0];
    this.fieldChange.setTag((Object) null);
    setRootTag(itemView);
    invalidateAll();
  }

  @Override
  public void setViewModel(BindingViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Example: with js at 0 this leaves 8, which executeBindings catches through its mask 24.
      this.js |= 8L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  public final boolean onChangeReadingControls(int id) {
    if (id == 0) {
      synchronized (this) {
        this.js |= 1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeTextSizeControls(int id) {
    if (id == 0) {
      synchronized (this) {
        this.js |= 4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.js != 0) {
        return true;
      }
    }
    // Pending work in any included binding also counts, so a panel whose own bits are clear can
    // still report pending bindings.
    if (readingControlsBinding.hasPendingBindings()) {
      return true;
    }
    if (textSizeControlsBinding.hasPendingBindings()) {
      return true;
    }
    if (wpmControlsBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: 16 alone stands for every part being stale.
      this.js = 16L;
    }
    readingControlsBinding.invalidateAll();
    textSizeControlsBinding.invalidateAll();
    wpmControlsBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    readingControlsBinding.setLifecycleOwner(lifecycleOwner);
    textSizeControlsBinding.setLifecycleOwner(lifecycleOwner);
    wpmControlsBinding.setLifecycleOwner(lifecycleOwner);
  }

  public final boolean onChangeWpmControls(int id) {
    if (id == 0) {
      synchronized (this) {
        this.js |= 2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int fieldId, Object source, int dataBindingComponent) {
    // Field ids follow the order of the three local fields: 0 reading, 1 pace, 2 text size
    // controls; only a change of the whole binding, id 0, sets a bit.
    switch (fieldId) {
      case 0:
        ReadingControlsBinding readingControls = (ReadingControlsBinding) source;
        return onChangeReadingControls(dataBindingComponent);
      case 1:
        WpmControlsBinding wpmControls = (WpmControlsBinding) source;
        return onChangeWpmControls(dataBindingComponent);
      case 2:
        TextSizeControlsBinding textSizeControls = (TextSizeControlsBinding) source;
        return onChangeTextSizeControls(dataBindingComponent);
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long flag = 0L;
    synchronized (this) {
      flag = this.js;
      this.js = 0L;
    }
    BindingViewModel viewModel = this.viewModel;
    // 24 is 8 | 16: the view model reaches the reading controls only after setViewModel or a full
    // invalidation, and only when they are a NavigationBarBinding.
    if ((flag & 24L) != 0) {
      if (readingControlsBinding instanceof NavigationBarBinding) {
        ((NavigationBarBinding) readingControlsBinding).bind(viewModel);
      }
    }
    // The included bindings run on every pass, whatever bits were set.
    executeBindingsOn(readingControlsBinding);
    executeBindingsOn(textSizeControlsBinding);
    executeBindingsOn(wpmControlsBinding);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
