/*
 * Binds one list row by hand. Every setter stores its value and calls invalidateAll, which sets
 * the dirty flag and requests a rebind. executeBindings then writes the label and location texts
 * and installs the long-press listener. The dirty flag, guarded by the binding's own lock, is what
 * hasPendingBindings reports.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.net.Uri;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout bookmarks_list_item: one row of the recent files, links or bookmarks list; the adapter sets its variables and its root's click listener.
 */
public class BookmarksListItemBinding extends ViewDataBinding {
    public final TextView labelView;
    public final TextView locationView;

    public RecentListModel model;
    public String directory;
    public boolean editable;
    public String label;
    public long bookmarkId;
    public String location;
    public Uri uri;
    public float progress;
    /**
     * Starts true so hasPendingBindings reports a row that has never been bound as pending.
     */
    private boolean dirty = true;

    public static BookmarksListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.bookmarks_list_item, parent, attachToParent);
    }

    public BookmarksListItemBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are tracked, so the local field count is 0 and onFieldChange never
        // reports a change.
        super(bindingComponent, root, 0);
        this.labelView = root.findViewById(R.id.labelView);
        this.locationView = root.findViewById(R.id.locationView);
        setRootTag(root);
    }

    public RecentListModel getModel() {
        return model;
    }

    public void setModel(RecentListModel model) {
        this.model = model;
        invalidateAll();
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
        invalidateAll();
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidateAll();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidateAll();
    }

    public long getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(long bookmarkId) {
        this.bookmarkId = bookmarkId;
        invalidateAll();
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        invalidateAll();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        invalidateAll();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are set only through the typed setters; a generic setVariable call is never
        // accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The row shows the document's title over the quote (none when quotes are off); a long press
    // hands the bookmark's id to the model.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the views are written, so a setter called during this run marks the
            // row dirty again rather than being lost.
            dirty = false;
        }
        labelView.setText(label);
        locationView.setText(location);
        // A null location hides the second line, so rows without a quote take no empty space.
        locationView.setVisibility(location == null ? View.GONE : View.VISIBLE);
        // The id is captured at bind time while the model is read at click time, so a row rebound
        // with a new id gets a new listener and a model set later is still used.
        final long id = bookmarkId;
        getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RecentListModel current = BookmarksListItemBinding.this.model;
                // Without a model the long press is not consumed.
                return current != null && current.toggleSelection(id);
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        // requestRebind schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }
}
