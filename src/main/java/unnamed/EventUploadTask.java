/*
 * A Runnable that sends one event request and completes a task with the outcome. The constructor
 * only stores its arguments. run has the service prepare the request from package name, origin,
 * event name and params, and only then sends that same params Bundle through service.rpc. The
 * reply Bundle becomes the callback task's result, and an IOException becomes its exception.
 */
package unnamed;

import android.os.Bundle;

import java.io.IOException;

public final class EventUploadTask implements Runnable {
	public final Bundle params;

	public final String origin;
	public final String packageName;

	public final TaskCompletionHolder callback;

	public final String eventName;

	public final InstanceIdCore service;

	public EventUploadTask(InstanceIdCore service, String packageName, String origin, String eventName, Bundle params, TaskCompletionHolder callback) {
		this.service = service;
		this.packageName = packageName;
		this.origin = origin;
		this.eventName = eventName;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {
		InstanceIdCore service = this.service;
		String packageName = this.packageName;
		String origin = this.origin;
		String eventName = this.eventName;
		Bundle params = this.params;
		TaskCompletionHolder callback = this.callback;
		
		if (service == null) {
			throw null;
		}
		
		try {
			service.prepareRequest(packageName, origin, eventName, params);
			Bundle result = service.rpc.send(params);
			callback.task.setResult(result);
		} catch (IOException exception) {
			callback.task.setException(exception);
		}
	}
}
