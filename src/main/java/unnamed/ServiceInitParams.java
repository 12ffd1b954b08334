/*
 * Holds restricted data and a JSON configuration object and hands them out through the
 * ApdServiceInitParams getters; the fields are public, so each getter returns whatever was last
 * assigned.
 */
package unnamed;

import com.appodeal.ads.ApdServiceInitParams;
import com.appodeal.ads.RestrictedData;

import org.json.JSONObject;

public class ServiceInitParams implements ApdServiceInitParams {
	public JSONObject jsonData;
	public RestrictedData restrictedData;

	public ServiceInitParams(RestrictedData restrictedData, JSONObject jsonData) {
		this.jsonData = jsonData;
		this.restrictedData = restrictedData;
	}

	@Override
	public JSONObject getJsonData() {
		return jsonData;
	}

	@Override
	public RestrictedData getRestrictedData() {
		return restrictedData;
	}
}
