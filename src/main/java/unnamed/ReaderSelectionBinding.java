/*
 * Gives typed access to the selection screen's views and its included selection controls, and
 * carries the selection view model as a plain field. The constructor finds each view by id, binds
 * the included layout's root to get its binding and marks it as contained. executeBindings and
 * hasPendingBindings then pass straight through to that child, so pending work in the controls is
 * run and reported through this binding.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;
import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;

/**
 * Binding of layout reader__selection: the text, the scroll bar and the bottom panel with the selection controls.
 */
public class ReaderSelectionBinding extends ViewDataBinding {
    public final View root;
    public final ContentControllerView contentControllerView;
    public final ScrollBarView scrollBarView;
    public final RelativeLayout bottomPanelView;
    public final SelectionControlsBinding selectionControlsBinding;

    public SelectionFragmentViewModel viewModel;

    public ReaderSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.root = root;
        this.contentControllerView = root.findViewById(R.id.contentControllerView);
        this.scrollBarView = root.findViewById(R.id.scrollBarView);
        this.bottomPanelView = root.findViewById(R.id.bottomPanelView);
        // DataBindingUtil.bind returns the binding generated for the root view of the included
        // layout.
        this.selectionControlsBinding = DataBindingUtil.bind(root.findViewById(R.id.selectionControlsBinding));
        setContainedBinding(this.selectionControlsBinding);
        setRootTag(root);
    }

    public SelectionFragmentViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Only stores the model. setVariable does not route to this field, so the model has to be set
     * through this method.
     */
    public void setViewModel(SelectionFragmentViewModel viewModel) {
        this.viewModel = viewModel;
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
        executeBindingsOn(selectionControlsBinding);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending state comes from the controls alone, because this layout binds nothing itself.
        return selectionControlsBinding.hasPendingBindings();
    }
}
