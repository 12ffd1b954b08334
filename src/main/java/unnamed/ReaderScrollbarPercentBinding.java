/*
 * Wraps the label that shows the position while the scroll bar is dragged. The root and the label
 * are kept as fields, found once at construction. The root is tagged so the binding can be
 * recovered from the view; with no variables or observed fields, every binding hook does nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout reader_scrollbar_percent: the label showing the position while dragging.
 */
public class ReaderScrollbarPercentBinding extends ViewDataBinding {
    public final View root;
    public final TextView percentView;

    public static ReaderScrollbarPercentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Follows the same inflation path as the other reader bindings: the library builds this
        // binding from the layout id.
        return DataBindingUtil.inflate(inflater, R.layout.reader_scrollbar_percent, parent, attachToParent);
    }

    public ReaderScrollbarPercentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.percentView = root.findViewById(R.id.percentView);
        setRootTag(root);
    }

    /**
     * Returns false for every id, because the layout declares no variables.
     */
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
