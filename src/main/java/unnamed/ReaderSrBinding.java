/*
 * Binds the speed-reading screen: the constructor looks up each view by id and binds the two
 * included layouts as children of this binding. The screen has no expressions of its own, so
 * executing and checking pending bindings only reach those children. The model reaches them solely
 * through setModel, since setVariable handles no variable.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;
import briretro.reedy.feat.reader.sr.SRContentControllerView;
import briretro.reedy.feat.reader.sr.views.WordAreaView;
import briretro.reedy.feat.reader.views.ScrollBarView;

/**
 * Binding of layout reader__sr (speed reading): the word area, the two text previews, the rich-item views, the scroll bar, the settings preview and the bottom panel; variable model is the fragment's model.
 */
public class ReaderSrBinding extends ViewDataBinding {
    public final RelativeLayout mainView;
    public final View contentAreaView;
    public final WordAreaView wordAreaView;
    public final SRContentControllerView upperContentControllerView;
    public final SRContentControllerView lowerContentControllerView;
    public final ImageView imageTokenView;
    public final View richItemProgressView;
    public final ProgressBar richItemLoaderView;
    public final ImageView richItemIconView;
    public final TextView richItemInfoTextView;
    public final ImageView bookmarkView;
    public final ImageView externalButton;
    public final ScrollBarView scrollBarView;
    public final BaseWordAreaBinding settingsBinding;
    public final BottomPanelBinding bottomPanelBinding;

    /**
     * Last model given to setModel; null until then.
     */
    public BindingViewModel model;

    public ReaderSrBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mainView = root.findViewById(R.id.mainView);
        this.contentAreaView = root.findViewById(R.id.contentAreaView);
        this.wordAreaView = root.findViewById(R.id.wordAreaView);
        this.upperContentControllerView = root.findViewById(R.id.upperContentControllerView);
        this.lowerContentControllerView = root.findViewById(R.id.lowerContentControllerView);
        this.imageTokenView = root.findViewById(R.id.imageTokenView);
        this.richItemProgressView = root.findViewById(R.id.richItemProgressView);
        this.richItemLoaderView = root.findViewById(R.id.richItemLoaderView);
        this.richItemIconView = root.findViewById(R.id.richItemIconView);
        this.richItemInfoTextView = root.findViewById(R.id.richItemInfoTextView);
        this.bookmarkView = root.findViewById(R.id.bookmarkView);
        this.externalButton = root.findViewById(R.id.externalButton);
        this.scrollBarView = root.findViewById(R.id.scrollBarView);
        this.settingsBinding = DataBindingUtil.bind(root.findViewById(R.id.settingsBinding));
        // Registering the included binding routes its rebind requests through this binding, whose
        // executeBindings then runs it.
        setContainedBinding(this.settingsBinding);
        this.bottomPanelBinding = DataBindingUtil.bind(root.findViewById(R.id.bottomPanelBinding));
        setContainedBinding(this.bottomPanelBinding);
        // Tags the root view with this binding so it can be found again from the view.
        setRootTag(root);
    }

    public BindingViewModel getModel() {
        return model;
    }

    /**
     * The bottom panel hands the model on to the reading controls, whose buttons act on it; the
     * settings pane's sample closes the pane through it.
     */
    public void setModel(BindingViewModel model) {
        // The model is stored before being handed on, and a null model is passed on to both
        // children too.
        this.model = model;
        settingsBinding.setState(model);
        bottomPanelBinding.setViewModel(model);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled, so the model must be set through setModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout has no binding expressions of its own; the included bindings run theirs.
    @Override
    protected void executeBindings() {
        executeBindingsOn(settingsBinding);
        executeBindingsOn(bottomPanelBinding);
    }

    /**
     * Leaves the children's own pending state untouched.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work can only come from the two included bindings.
        return settingsBinding.hasPendingBindings() || bottomPanelBinding.hasPendingBindings();
    }
}
