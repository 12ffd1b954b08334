package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.Observer;

import briretro.reedy.R;

/**
 * The bar of a list screen in selection mode: shown while the list has a selection, its Remove
 * item removes the selected entries; closing the bar clears the selection.
 */
public final class SelectionActionMode implements ActionMode.Callback, Observer<Boolean> {
    private final AppCompatActivity activity;
    private final Runnable removeSelected;
    private final Runnable clearSelection;
    private ActionMode mode;

    public SelectionActionMode(AppCompatActivity activity, Runnable removeSelected, Runnable clearSelection) {
        this.activity = activity;
        this.removeSelected = removeSelected;
        this.clearSelection = clearSelection;
    }

    @Override
    public void onChanged(Boolean hasSelection) {
        if (Boolean.TRUE.equals(hasSelection) && mode == null) {
            mode = activity.startSupportActionMode(this);
        } else if (!Boolean.TRUE.equals(hasSelection) && mode != null) {
            mode.finish();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, R.id.remove, Menu.NONE, R.string.list_action_removeSelected)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The bar stays until the list reloads without the removed entries, so the selection is read first.
        removeSelected.run();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.mode = null;
        clearSelection.run();
    }
}
