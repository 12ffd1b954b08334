package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;
import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;

/**
 * Binding of layout reader__tts (reading aloud): the text, the scroll bar, the button bar and the voice settings; variable model is the fragment's model.
 */
public class ReaderTrBinding extends ViewDataBinding {
    public final ContentControllerView contentControllerView;
    public final ScrollBarView scrollBar;
    public final ButtonBarBinding readingControlsBinding;
    public final SettingsBinding settingsBinding;

    public VoiceMenuViewModel model;

    public ReaderTrBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.contentControllerView = root.findViewById(R.id.contentControllerView);
        this.scrollBar = root.findViewById(R.id.scrollBar);
        this.readingControlsBinding = DataBindingUtil.bind(root.findViewById(R.id.readingControlsBinding));
        setContainedBinding(this.readingControlsBinding);
        this.settingsBinding = DataBindingUtil.bind(root.findViewById(R.id.settingsBinding));
        setContainedBinding(this.settingsBinding);
        setRootTag(root);
    }

    public VoiceMenuViewModel getModel() {
        return model;
    }

    public void setModel(VoiceMenuViewModel model) {
        this.model = model;
        // The included button bar and settings panel share the variable, as their layouts bind it.
        readingControlsBinding.bindViewModel(model);
        settingsBinding.setViewModel(model);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout has no binding expressions of its own; the included bindings execute theirs.
    @Override
    protected void executeBindings() {
        executeBindingsOn(readingControlsBinding);
        executeBindingsOn(settingsBinding);
    }

    @Override
    public void invalidateAll() {
    }

    // The included bindings' pending work (the settings panel's click listeners) runs through this one.
    @Override
    public boolean hasPendingBindings() {
        return readingControlsBinding.hasPendingBindings() || settingsBinding.hasPendingBindings();
    }
}
