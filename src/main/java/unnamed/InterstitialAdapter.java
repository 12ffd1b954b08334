/*
 * Declares the operations an interstitial ad adapter provides: init, load, a readiness check and
 * show. Each takes the ad's JSON data, and all but the readiness check also take an
 * InterstitialListener.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public interface InterstitialAdapter {
    void initInterstitial(Activity activity, String ad_account_id, String ad_slot_id, JSONObject ad_data, InterstitialListener adListener);
    void loadInterstitial(JSONObject ad_data, InterstitialListener adListener);
    boolean isInterstitialReady(JSONObject ad_data);
    void showInterstitial(JSONObject ad_data, InterstitialListener adListener);
}
