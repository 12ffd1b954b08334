package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public class ReaderSrBinding extends FieldChangeTracker {
  public static final ViewDataBinding.IncludedLayouts fieldChangeTracker = new ViewDataBinding.IncludedLayouts(4);
  public static final SparseIntArray sparseIntArray3;
  public final FrameLayout fieldChange;
  public long js;

  static {
    fieldChangeTracker.setIncludes(0, new String[]{"reader__sr_reading_controls", "reader__sr_text_size_controls", "reader__sr_wpm_controls"},
        new int[]{1, 2, 3}, new int[]{2131427444, 2131427447, 2131427449});
    sparseIntArray3 = null;
  }

  public ReaderSrBinding(BindingComponent dataBindingComponent, View itemView) {
    this(dataBindingComponent, itemView, ViewDataBinding.mapBindings(dataBindingComponent, itemView, 4, fieldChangeTracker, sparseIntArray3));
  }

  private ReaderSrBinding(BindingComponent dataBindingComponent, View itemView, Object[] dataBindingAccessor) {
    super(dataBindingComponent, itemView, 3, (NavigationBarBinding) dataBindingAccessor[1], (SecondHandler) dataBindingAccessor[2], (ThirdHandler) dataBindingAccessor[3]);
    this.js = -1L;
    this.fieldChange = (FrameLayout) dataBindingAccessor[0];
    this.fieldChange.setTag((Object) null);
    itemView.setTag(TagKeys.dataBinding, this);
    e();
  }

  @Override
  public void setViewModel(BindingViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.js |= 8L;
    }
    a(8);
    super.f();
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
  public boolean d() {
    synchronized (this) {
      if (this.js != 0) {
        return true;
      }
    }
    if (firstHandler.d()) {
      return true;
    }
    if (secondHandler.d()) {
      return true;
    }
    if (thirdHandler.d()) {
      return true;
    }
    return false;
  }

  @Override
  public void e() {
    synchronized (this) {
      this.js = 16L;
    }
    firstHandler.e();
    secondHandler.e();
    thirdHandler.e();
    f();
  }

  @Override
  public void setLifecycleOwner(LifecycleHost lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    firstHandler.setLifecycleOwner(lifecycleOwner);
    secondHandler.setLifecycleOwner(lifecycleOwner);
    thirdHandler.setLifecycleOwner(lifecycleOwner);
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
  public boolean a(int fieldId, Object source, int dataBindingComponent) {
    switch (fieldId) {
      case 0:
        NavigationBarBinding readingControls = (NavigationBarBinding) source;
        return onChangeReadingControls(dataBindingComponent);
      case 1:
        ThirdHandler wpmControls = (ThirdHandler) source;
        return onChangeWpmControls(dataBindingComponent);
      case 2:
        SecondHandler textSizeControls = (SecondHandler) source;
        return onChangeTextSizeControls(dataBindingComponent);
      default:
        return false;
    }
  }

  @Override
  public void a() {
    long flag = 0L;
    synchronized (this) {
      flag = this.js;
      this.js = 0L;
    }
    BindingViewModel viewModel = this.viewModel;
    if ((flag & 24L) != 0) {
      firstHandler.bind(viewModel);
    }
    firstHandler.b();
    secondHandler.b();
    thirdHandler.b();
  }
}
