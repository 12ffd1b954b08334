package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout file_browser_fragment: the folder list in its scroll view and the progress bar; variable model is the presenter.
 */
public class FileBrowserFragmentBinding extends ViewDataBinding {
    public final ProgressBar progressBarView;
    public final ScrollView scrollView;
    public final LinearLayout listView;

    public FileBrowserPresenter model;

    public FileBrowserFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.progressBarView = root.findViewById(R.id.progressBarView);
        this.scrollView = root.findViewById(R.id.scrollView);
        this.listView = root.findViewById(R.id.listView);
        setRootTag(root);
    }

    public FileBrowserPresenter getModel() {
        return model;
    }

    public void setModel(FileBrowserPresenter model) {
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
