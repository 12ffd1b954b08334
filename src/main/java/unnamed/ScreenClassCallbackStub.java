/*
 * Asks the owner's service for the current screen class and routes the answer to the callback. On
 * failure it sends the callback a null result, so the callback is still answered.
 */
package unnamed;

import android.os.RemoteException;

public final class ScreenClassCallbackStub extends AppMeasurementHost.ExposureServiceStub {
	public final AppMeasurementHost owner;
	public final ResultCallback2 callback;

	public ScreenClassCallbackStub(AppMeasurementHost owner, ResultCallback2 callback) {
		owner.super(true);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void execute() throws RemoteException {
		owner.service.getCurrentScreenClass(callback);
	}

	@Override
	public final void onFailure() {
		callback.sendResult(null);
	}
}
