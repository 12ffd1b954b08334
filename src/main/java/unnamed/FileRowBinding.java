/*
 * Binds a BrowserItem into one list row. setItem sets the single dirty bit and requests a rebind.
 * executeBindings then builds a label of the name with the description and info on smaller lines
 * below it, sets the icon at the start and installs a click listener that runs the item's action.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout file__row: one entry of the folder list; variable item is the entry. The row
 * shows the entry's icon, its name and, smaller below it, the description and info; a click runs
 * the entry's action.
 */
public class FileRowBinding extends ViewDataBinding {
    public final TextView text;

    private BrowserItem item;
    private long dirtyFlags = 1;

    public FileRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.text = root.findViewById(R.id.text);
        setRootTag(root);
    }

    public BrowserItem getItem() {
        return item;
    }

    public void setItem(BrowserItem item) {
        this.item = item;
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
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        final BrowserItem item = this.item;
        // While the bit is clear or no item is set, nothing is redrawn and the old row content
        // remains.
        if ((flags & 1) == 0 || item == null) {
            return;
        }
        SpannableStringBuilder label = new SpannableStringBuilder(item.name);
        appendSmall(label, item.description);
        appendSmall(label, item.info);
        text.setText(label);
        // icon is used as a drawable resource id on the start side; the zeros leave top, end and
        // bottom without drawables.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
        // The listener captures this item, so a later setItem replaces it only once its own rebind
        // runs.
        getRoot().setOnClickListener(v -> item.action.invoke());
    }

    private static void appendSmall(SpannableStringBuilder label, String line) {
        if (line == null || line.isEmpty()) {
            return;
        }
        // The smaller size starts at the newline. For name "Book" and line "1.2 MB", start is 4
        // and the span covers offsets 4 to 11, newline included. A null or empty line adds
        // nothing.
        int start = label.length();
        label.append('\n').append(line);
        label.setSpan(new RelativeSizeSpan(0.8f), start, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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
