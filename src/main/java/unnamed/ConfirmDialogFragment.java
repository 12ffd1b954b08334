/*
 * DialogFragment that shows whatever Dialog was put in its public dialog field before showing, and
 * passes cancellation to cancelListener when one is set.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class ConfirmDialogFragment extends DialogFragment {

	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// With no dialog assigned, setShowsDialog(false) stops the fragment from trying to display
		// the null it returns.
		if(dialog == null) {
			setShowsDialog(false);
		}
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
}
