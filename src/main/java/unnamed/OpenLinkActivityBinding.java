package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout open_link_activity: the link field; variable model is the screen's model.
 */
public class OpenLinkActivityBinding extends ViewDataBinding {
    public final TextView linkText;

    public ExamplePickerViewModel model;

    public OpenLinkActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.linkText = root.findViewById(R.id.linkText);
        setRootTag(root);
    }

    public ExamplePickerViewModel getModel() {
        return model;
    }

    public void setModel(ExamplePickerViewModel model) {
        this.model = model;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout has no binding expressions, so there is never anything to execute.
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
