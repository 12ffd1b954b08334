package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout reader__selection_controls: copy, share and back to the reading mode.
 */
public class SelectionControlsBinding extends ViewDataBinding {
    public final ImageButton copyButton;
    public final ImageButton shareButton;
    public final ImageButton readingModeButton;

    public SelectionControlsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.copyButton = root.findViewById(R.id.copyButton);
        this.shareButton = root.findViewById(R.id.shareButton);
        this.readingModeButton = root.findViewById(R.id.readingModeButton);
        setRootTag(root);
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
