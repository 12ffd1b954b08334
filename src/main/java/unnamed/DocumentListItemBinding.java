/*
 * Binds one row of a recent-document list. The two text views are looked up once, when the binding
 * is built. The setters only store the model, the document and the selection flag, and
 * executeBindings copies them into the views. Nothing is shown until executeBindings runs with a
 * document set, so setDocument must come first. setVariable and field changes are ignored, so
 * values reach the row only through the setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout document_list_item: one row of a recent files or links list. It shows the
 * document's title (or file name, or link) over its folder (or the link's domain), marks the row
 * when selected, and a long press hands the document's id to the model.
 */
public class DocumentListItemBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView subtitleView;

    public RecentListModel model;
    public DocumentMeta document;
    public boolean selected;

    public static DocumentListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DocumentListItemBinding(null, inflater.inflate(R.layout.document_list_item, parent, attachToParent));
    }

    public DocumentListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.titleView = root.findViewById(R.id.titleView);
        this.subtitleView = root.findViewById(R.id.subtitleView);
        setRootTag(root);
    }

    public void setModel(RecentListModel model) {
        this.model = model;
    }

    public void setDocument(DocumentMeta document) {
        this.document = document;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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
        final DocumentMeta document = this.document;
        if (document == null) {
            return;
        }
        // typeId is compared with the enum ordinal. A Local row (ordinal 0) shows its file name
        // and folder, and a link shows its URL and domain.
        boolean local = document.typeId == DocumentMeta.Type.Local.ordinal();
        String title = document.title;
        // A blank title, such as one made only of spaces, falls back to the file name or the link.
        if (title == null || title.trim().isEmpty()) {
            title = local ? document.fileName : document.url;
        }
        titleView.setText(title);
        subtitleView.setText(local ? document.fileDir : document.domain);
        getRoot().setSelected(selected);
        // The listener reads the model when the row is pressed, not when it is bound, so a model
        // set later is still used. With no model, the press is not consumed.
        getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RecentListModel current = DocumentListItemBinding.this.model;
                return current != null && current.toggleSelection(document.id);
            }
        });
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }
}
