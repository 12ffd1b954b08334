package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout reader_activity: the frame the reading-mode fragments go into; variable m is the activity's model.
 */
public class ReaderActivityBinding extends ViewDataBinding {
    public final FrameLayout contentLayout;

    public ReadingModeViewModel m;

    public ReaderActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.contentLayout = root.findViewById(R.id.reader_activity_content_layout);
        setRootTag(root);
    }

    public ReadingModeViewModel getM() {
        return m;
    }

    public void setM(ReadingModeViewModel m) {
        this.m = m;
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
