/*
 * Copies a TitleItem's text onto the root view of the file_browser_title layout. setViewModel or
 * invalidateAll sets the one dirty bit and asks for a rebind, and executeBindings later takes that
 * bit and applies the text.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout file_browser_title: the path line at the top of the folder list; variable viewModel is its text and colour.
 */
public class FileBrowserTitleBinding extends ViewDataBinding {

    private TitleItem viewModel;
    /**
     * Starts at 1 so that the first executeBindings pass runs even if no model has been set since
     * construction.
     */
    private long dirtyFlags = 1;

    public static FileBrowserTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.file_browser_title, parent, attachToParent);
    }

    public FileBrowserTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    public TitleItem getViewModel() {
        return viewModel;
    }

    public void setViewModel(TitleItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The flags are read and cleared under the same lock the setters use, so a setViewModel
        // that arrives during this pass sets the bit again and gets its own pass.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        TitleItem viewModel = this.viewModel;
        // The root itself must be a TextView. With a null model, the previous text stays.
        if ((flags & 1) != 0 && viewModel != null) {
            ((TextView) getRoot()).setText(viewModel.text);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
}
