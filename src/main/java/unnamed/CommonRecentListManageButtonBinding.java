package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;

/**
 * Binding of layout common_recent_list_manage_button: the row at the end of a recent list that switches its manage mode.
 */
public class CommonRecentListManageButtonBinding extends ViewDataBinding {
    public final TextView textView;

    /** The string id of the row's text, which the fragments hand the adapters ("Show all", "All bookmarks"). */
    public int manageMode;

    public static CommonRecentListManageButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.common_recent_list_manage_button, parent, attachToParent);
    }

    public CommonRecentListManageButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.textView = root.findViewById(R.id.textView);
        setRootTag(root);
    }

    public int getManageMode() {
        return manageMode;
    }

    public void setManageMode(int manageMode) {
        this.manageMode = manageMode;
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
        textView.setText(manageMode);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }
}
