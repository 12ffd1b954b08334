/*
 * Holds a bw1 callback only weakly, so this connection does not keep it alive.
 */
package unnamed;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

public final class WeakServiceConnection extends j3 {
	public WeakReference<bw1> callbackReference;

	public WeakServiceConnection(bw1 callback) {
		this.callbackReference = new WeakReference<>(callback);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// Once the callback has been collected, get() returns null and the disconnect is ignored;
		// otherwise callback.a() runs.
		bw1 callback = callbackReference.get();
		if (callback != null) {
			callback.a();
		}
	}

}
