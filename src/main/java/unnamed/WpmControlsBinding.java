/*
 * Holds the two button rows of the speed-reading pace panel, looked up by id once in the
 * constructor. The layout has no variables and no observed fields, so each binding hook does
 * nothing and reports no pending work.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of the speed-reading pace panel (reader__sr_wpm_controls): its two rows of pace
 * buttons. The layout has no binding expressions.
 */
public class WpmControlsBinding extends ViewDataBinding {
    public final LinearLayout row1View;
    public final LinearLayout row2View;

    public WpmControlsBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 0 registers no observable fields, so onFieldChange never has anything to
        // react to.
        super(bindingComponent, root, 0);
        this.row1View = root.findViewById(R.id.row1View);
        this.row2View = root.findViewById(R.id.row2View);
        // Tags the root with this binding so it can be found from the view later.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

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
