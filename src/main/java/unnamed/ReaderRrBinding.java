/*
 * Holds the views of the normal reading mode and the four variables it is bound with. Unlike the
 * other bindings here, it receives its views and the included controls binding through the
 * constructor instead of looking them up. A concrete subclass stores the variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;

/**
 * Binding of layout reader__rr (the normal reading mode): the content controller, the included
 * reading controls and the scroll bar, with the four variables RrFragment sets.
 */
public abstract class ReaderRrBinding extends ViewDataBinding {
    public final ContentControllerView contentControllerView;
    public final ReadingControlsBinding readingControlsBinding;
    public final ScrollBarView scrollBar;

    public RRFragmentViewModel viewModel;
    public ReadingModeViewModel readingModeViewModel;
    public DataProvider dataProvider;
    public ReaderPreferences2 preferences;

    public ReaderRrBinding(Object bindingComponent, View root, int localFieldCount,
                           ContentControllerView contentControllerView,
                           ReadingControlsBinding readingControlsBinding, ScrollBarView scrollBar) {
        super(bindingComponent, root, localFieldCount);
        this.contentControllerView = contentControllerView;
        this.readingControlsBinding = readingControlsBinding;
        // Marks the included controls binding as contained in this one, so the child is tied to
        // this binding rather than standing alone.
        setContainedBinding(readingControlsBinding);
        this.scrollBar = scrollBar;
    }

    /**
     * The setters are abstract, so the subclass decides how each variable reaches the views.
     */
    public abstract void setViewModel(RRFragmentViewModel viewModel);

    public abstract void setReadingModeViewModel(ReadingModeViewModel readingModeViewModel);

    public abstract void setDataProvider(DataProvider dataProvider);

    public abstract void setPreferences(ReaderPreferences2 preferences);
}
