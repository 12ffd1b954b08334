/*
 * Exposes the reading bar's buttons and text views as fields. The public constructor passes zero
 * local fields to the protected one, which resolves the views, and then tags the root; a subclass
 * that calls the protected constructor directly must tag the root itself. The three setters store
 * their values and nothing more.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of the reading controls bar (layouts reader__rr_reading_controls and
 * reader__sr_reading_controls). Each control is looked up by id; a bar without it leaves it null.
 * The normal mode's bar carries the three variables ReaderBinding passes down; they feed no view.
 */
public class ReadingControlsBinding extends ViewDataBinding {
    public final ImageButton menuButton;
    public final ImageButton actionButton;
    public final ImageButton saveSnippetButton;
    public final ImageButton selectionButton;
    public final TextView timeLeftView;
    public final TextView wpmValueView;

    public DataProvider dataProvider;
    public ReadingModeViewModel readingModeViewModel;
    public ReaderPreferences2 preferences;

    public ReadingControlsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 0);
        setRootTag(root);
    }

    /**
     * The Object-typed component matches the ViewDataBinding constructor it forwards to, so a
     * subclass can pass its own local field count.
     */
    protected ReadingControlsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        this.menuButton = root.findViewById(R.id.menuButton);
        this.actionButton = root.findViewById(R.id.actionButton);
        this.saveSnippetButton = root.findViewById(R.id.saveSnippetButton);
        this.selectionButton = root.findViewById(R.id.selectionButton);
        this.timeLeftView = root.findViewById(R.id.timeLeftView);
        this.wpmValueView = root.findViewById(R.id.wpmValueView);
    }

    public void setDataProvider(DataProvider dataProvider) {
        // Only stores the value: no binding is invalidated or executed, so no view changes.
        this.dataProvider = dataProvider;
    }

    public void setReadingModeViewModel(ReadingModeViewModel readingModeViewModel) {
        this.readingModeViewModel = readingModeViewModel;
    }

    public void setPreferences(ReaderPreferences2 preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every id, including those of the three stored variables, so they can be set only
        // through their setters.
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
        // Never pending, as executeBindings does no work.
        return false;
    }
}
