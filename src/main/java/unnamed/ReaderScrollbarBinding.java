/*
 * Gives typed access to the four views of the reader scroll bar layout, each found by id once in
 * the constructor. The root is tagged so the binding can be fetched from the view later. With no
 * variables or observed fields, setVariable and onFieldChange refuse everything and nothing is
 * ever pending.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout reader_scrollbar: the track and the handler (its wrap, active and inactive looks).
 */
public class ReaderScrollbarBinding extends ViewDataBinding {
    public final View handlerWrapView;
    public final View trackView;
    public final View handlerActiveView;
    public final View handlerInactiveView;

    /**
     * Inflates through the data binding library, which returns the binding for this layout id.
     * When attachToParent is false, parent only supplies layout parameters.
     */
    public static ReaderScrollbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.reader_scrollbar, parent, attachToParent);
    }

    public ReaderScrollbarBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, because the layout observes nothing.
        super(bindingComponent, root, 0);
        this.handlerWrapView = root.findViewById(R.id.handlerWrapView);
        this.trackView = root.findViewById(R.id.trackView);
        this.handlerActiveView = root.findViewById(R.id.handlerActiveView);
        this.handlerInactiveView = root.findViewById(R.id.handlerInactiveView);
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
