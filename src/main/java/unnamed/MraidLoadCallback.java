/*
 * Continues a rewarded ad load after an S2SAdTask. On success it hands the returned network
 * params, together with the stored rewarded params and callback, to MraidAdLoader.loadMraid. On
 * failure it goes straight to the rewarded callback.
 */
package unnamed;

import android.content.Context;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.ads.unified.UnifiedRewardedParams;
import com.appodeal.ads.unified.mraid.UnifiedMraidNetworkParams;
import com.appodeal.ads.unified.tasks.S2SAdTask$Callback;

public class MraidLoadCallback implements S2SAdTask$Callback<UnifiedMraidNetworkParams> {

    public final MraidAdLoader adapter;
    public final UnifiedRewardedParams rewardedParams;
    public final UnifiedRewardedCallback rewardedCallback;

    public MraidLoadCallback(MraidAdLoader adapter, UnifiedRewardedParams rewardedParams, UnifiedRewardedCallback rewardedCallback) {
        this.adapter = adapter;
        this.rewardedParams = rewardedParams;
        this.rewardedCallback = rewardedCallback;
    }

    @Override
    public void onFail(LoadingError loadingError) {
        // The error is forwarded unchanged, and the adapter is not involved.
        rewardedCallback.onAdLoadFailed(loadingError);
    }

    @Override
    public void onSuccess(Context context, UnifiedMraidNetworkParams s2SNetworkParams) {
        // Success here only starts MRAID loading; nothing is reported to rewardedCallback
        // directly.
        adapter.loadMraid(context, rewardedParams, s2SNetworkParams, rewardedCallback);
    }
}
