/*
 * Callbacks for an offerwall's lifecycle: initialization, showing, closing, credit awards,
 * failures, and generic and event notifications. onOWAdCredited returns a boolean to its caller.
 */
package unnamed;

import org.json.JSONObject;

public interface OfferwallListener {
	void onOWAdClosed();

	boolean onOWAdCredited(final int credits, final int n, final boolean b);

	void onGetOWCreditsFailed(final String s);

	void onOfferwallInitSuccess();

	void onOfferwallInitFail(final String s);

	void onOWShowSuccess(final String s);

	void onOWShowFail(final String s);

	void onOfferwallEventNotificationReceived(final String s, final JSONObject jsonObject);

	void onOWGeneric(final String s, final String s2);
}
