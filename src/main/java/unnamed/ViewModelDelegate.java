package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Resolves the view model on the first call and caches it for every later call.
 */
public final class ViewModelDelegate<T extends ViewModel> {

    public final Class<T> viewModelClass;

    public T viewModel;

    public ViewModelDelegate(Class<T> cls) {
        Intrinsics.checkParameterIsNotNull(cls, "clazz");
        this.viewModelClass = cls;
    }

    public final T getValue(FragmentActivity activity, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(activity, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        // Looked up only once: later calls, even from another activity or fragment, return the
        // first instance.
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(activity).get(this.viewModelClass);
        }
        T t = this.viewModel;
        // Never null after the lookup, so the result can be returned as non-null.
        Intrinsics.checkNotNull(t);
        return t;
    }

    public final T getValue(Fragment fragment, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(fragment, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(fragment).get(this.viewModelClass);
        }
        T t = this.viewModel;
        Intrinsics.checkNotNull(t);
        return t;
    }
}
