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
        // Two-way binding of the field to model.inputText; uiState is kept observed, as the layout's
        // expressions did, so that parsedInput follows inputText.
        linkText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable s) { model.inputText.setValue(s.toString()); }
        });
        model.uiState.observe(getLifecycleOwner(), state -> {});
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
