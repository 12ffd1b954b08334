/*
 * On each attach of the watched view, passes the view and target to the host with the fixed value
 * 10; detach does nothing.
 */
package unnamed;

import android.view.View;

public final class AttachListener implements View.OnAttachStateChangeListener {

	@Override
	public final void onViewAttachedToWindow(View v) {
		host.onAttached(v, target, 10);
	}

	@Override
	public final void onViewDetachedFromWindow(View v) {
	}

	public AttachListener(AttachHost host, AttachTarget target) {
		this.host = host;
		this.target = target;
	}

	public final AttachHost host;
	public final AttachTarget target;
}
