/*
 * Gives callers direct references to the word area's views. inflate asks DataBindingUtil for the
 * binding of this layout; the constructor then resolves every view once by id and tags the root.
 * No variables or observable fields exist, so the remaining overrides report nothing to set,
 * change or run.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout reader__sr_word_area: the word, the focus lines and dashes above and below it, and the progress line.
 */
public class ReaderSrWordAreaBinding extends ViewDataBinding {
    public final View root;
    public final TextView wordTextView;
    public final View upperFocusLineView;
    public final View upperFocusDashView;
    public final View lowerFocusLineView;
    public final View lowerFocusDashView;
    public final View progressLineView;
    public final LinearLayout upperFocusWrapperView;
    public final LinearLayout lowerFocusWrapperView;
    public final FrameLayout progressWrapperView;

    public static ReaderSrWordAreaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, a non-null parent only supplies layout params for the root;
        // the root is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.reader__sr_word_area, parent, attachToParent);
    }

    public ReaderSrWordAreaBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange never
        // has a field to handle.
        super(bindingComponent, root, 0);
        this.root = root;
        // findViewById returns null for an id the inflated layout lacks; as final fields, the
        // results stay fixed for this binding's life.
        this.wordTextView = root.findViewById(R.id.wordTextView);
        this.upperFocusLineView = root.findViewById(R.id.upperFocusLineView);
        this.upperFocusDashView = root.findViewById(R.id.upperFocusDashView);
        this.lowerFocusLineView = root.findViewById(R.id.lowerFocusLineView);
        this.lowerFocusDashView = root.findViewById(R.id.lowerFocusDashView);
        this.progressLineView = root.findViewById(R.id.progressLineView);
        this.upperFocusWrapperView = root.findViewById(R.id.upperFocusWrapperView);
        this.lowerFocusWrapperView = root.findViewById(R.id.lowerFocusWrapperView);
        this.progressWrapperView = root.findViewById(R.id.progressWrapperView);
        // Storing this binding on the root lets DataBindingUtil.getBinding(root) find it again.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, which tells the caller the variable was not consumed.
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

    /**
     * Nothing to mark dirty, since no bindings exist to redo.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports no pending work at any time, so executePendingBindings has nothing to run.
        return false;
    }
}
