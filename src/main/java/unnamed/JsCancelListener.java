/*
 * Cancels the wrapped JsResult when the dialog is cancelled, so the waiting page script gets a
 * cancel answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsCancelListener implements DialogInterface.OnCancelListener {
	public JsCancelListener(JsResult result) {
		this.result = result;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
	
	public final JsResult result;
}
