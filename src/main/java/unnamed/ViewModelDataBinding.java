/*
 * Abstract data binding holding a BoundViewModel. Subclasses implement setViewModel, and the
 * static inflate builds the binding for one fixed layout through ViewDataBinding.inflateInternal
 * and the default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class ViewModelDataBinding extends ViewDataBinding {

    public BoundViewModel viewModel;

    public ViewModelDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(BoundViewModel viewModel);

    public static ViewModelDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast succeeds only when the binding created for this layout resource is a
        // ViewModelDataBinding subclass.
        return (ViewModelDataBinding) ViewDataBinding.inflateInternal(inflater, 2131427382, root, attachToRoot, BindingComponent.defaultComponent);
    }

}
