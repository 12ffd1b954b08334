package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public interface RewardedVideoAdapter {

    /**
     * Initializes rewarded video.
     *
     * @param activity running activity
     * @param appKey application key
     * @param userId application user id
     * @param config adapter configuration
     * @param listener receives rewarded video callbacks
     */
    void initRewardedVideo(Activity activity, String appKey, String userId, JSONObject config, RewardedVideoListener listener);

    /**
     * Requests a rewarded video.
     *
     * @param adapterConfig adapter configuration
     */
    void fetchRewardedVideo(JSONObject adapterConfig);

    /**
     * Indicates if there's an available video
     *
     * @param adapterConfig adapter configuration
     * @return true if video is available, false if not
     */
    boolean isRewardedVideoAvailable(JSONObject adapterConfig);

    /**
     * Shows a rewarded video.
     *
     * @param adapterConfig adapter configuration
     * @param listener the callback listener
     */
    void showRewardedVideo(JSONObject adapterConfig, RewardedVideoListener listener);

}
