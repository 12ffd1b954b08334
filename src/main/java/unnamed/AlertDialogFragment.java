package unnamed;

import android.app.Dialog;
import android.os.Bundle;

public class AlertDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ThemedDialog(this.getContext(), theme);
    }

    /**
     * For a ThemedDialog, styles 1 to 3 set delegate mode 1 and style 3 also adds window flags.
     * Other styles leave the dialog unchanged.
     */
    @Override
    public void onSetupDialog(Dialog dialog, int style) {
        if (!(dialog instanceof ThemedDialog)) {
            super.onSetupDialog(dialog, style);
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
            ((ThemedDialog) dialog).getDelegate().setMode(1);

        }
    }
}
