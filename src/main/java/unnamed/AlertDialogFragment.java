package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

public class AlertDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(this.getContext(), getTheme());
    }

    /**
     * For an AppCompatDialog, styles 1 to 3 drop the title (window feature 1) and style 3 also adds window flags.
     * Other styles leave the dialog unchanged.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        if (!(dialog instanceof AppCompatDialog)) {
            super.setupDialog(dialog, style);
        } else {
            switch (style) {
                case 1:
                case 2:
                    break;
                case 3:
                    dialog.getWindow().addFlags(24);
                    break;
                default:
                    return;
            }
            ((AppCompatDialog) dialog).getDelegate().requestWindowFeature(1);

        }
    }
}
