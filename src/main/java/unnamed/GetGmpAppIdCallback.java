/*
 * Forwards a GMP app ID request to the host's remote service, which answers through the given
 * ResultCallback2; reportNull instead completes that callback with null.
 */
package unnamed;

import android.os.RemoteException;

public final class GetGmpAppIdCallback extends AppMeasurementHost.ExposureServiceStub {
	public final ResultCallback2 taskCompletionSource;

	public final AppMeasurementHost measurementService;

	public GetGmpAppIdCallback(AppMeasurementHost measurementService, ResultCallback2 taskCompletionSource) {
		// The qualified super call is required because ExposureServiceStub is an inner class of
		// AppMeasurementHost.
		measurementService.super(true);

		this.measurementService = measurementService;
		this.taskCompletionSource = taskCompletionSource;
	}

	@Override
	public final void getGmpAppId() throws RemoteException {
		this.measurementService.remoteService.getGmpAppId(taskCompletionSource);
	}

	@Override
	public final void reportNull() {
		taskCompletionSource.sendResult(null);
	}
}
