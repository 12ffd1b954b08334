package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout file__row: one entry of the folder list; variable item is the entry.
 */
public class FileRowBinding extends ViewDataBinding {
    public final TextView text;

    public BrowserItem item;

    public FileRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.text = root.findViewById(R.id.text);
        setRootTag(root);
    }

    public BrowserItem getItem() {
        return item;
    }

    public void setItem(BrowserItem item) {
        this.item = item;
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
