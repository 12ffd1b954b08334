/*
 * Gives typed access to the three views of the reader content layout. inflate builds it through
 * the data binding library; the constructor looks each view up by id once and tags the root, so
 * the binding can be found again from that view. There are no variables or observed fields, so the
 * overridden members accept nothing and never report pending work.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;
import briretro.reedy.feat.reader.content.ContentView;

/**
 * Binding of layout reader_content_controller: the text view in its scroll view, with the bookmarks layer.
 */
public class ReaderContentControllerBinding extends ViewDataBinding {
    public final FrameLayout bookmarksView;
    public final View scrollView;
    public final ContentView contentView;

    /**
     * attachToParent chooses whether the inflated root is added to parent at once; when it is
     * false, parent only supplies layout parameters.
     */
    public static ReaderContentControllerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.reader_content_controller, parent, attachToParent);
    }

    public ReaderContentControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.bookmarksView = root.findViewById(R.id.bookmarksView);
        this.scrollView = root.findViewById(R.id.scrollView);
        this.contentView = root.findViewById(R.id.contentView);
        setRootTag(root);
    }

    /**
     * Returns false for every id, because the layout declares no variables.
     */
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
