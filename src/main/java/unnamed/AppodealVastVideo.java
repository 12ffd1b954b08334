/*
 * Plugs VAST video into the Appodeal unified video flow. obtainVastParams casts the content
 * parameters to VASTNetwork.a and returns them unchanged as the network parameters.
 * performVastRequest passes the content string and those parameters to S2SAdTask.requestVast, with
 * a NastCallbackAdapter that wraps this object, the video parameters and the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.adapters.vast.VASTNetwork;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.appodeal.ads.unified.UnifiedVideoCallback;
import com.appodeal.ads.unified.UnifiedVideoParams;
import com.appodeal.ads.unified.tasks.S2SAdTask;
import com.appodeal.ads.unified.vast.UnifiedVastNetworkParams;
import com.appodeal.ads.unified.vast.UnifiedVastVideo;

public class AppodealVastVideo extends UnifiedVastVideo<VASTNetwork.a> {
    @Override
    public UnifiedVastNetworkParams obtainVastParams(Activity activity, UnifiedFullscreenAdParams adParams, Object contentParams, UnifiedFullscreenAdCallback callback) {
        UnifiedVideoParams params = (UnifiedVideoParams) adParams;
        // contentParams must be a VASTNetwork.a; any other type throws ClassCastException here.
        VASTNetwork.a requestParams = (VASTNetwork.a) contentParams;
        UnifiedVideoCallback unifiedVideoCallback = (UnifiedVideoCallback) callback;
        return requestParams;
    }

    @Override
    public void performVastRequest(Context context, UnifiedFullscreenAdParams adParams, UnifiedVastNetworkParams o, UnifiedFullscreenAdCallback callback, String content) {
        UnifiedVideoParams params = (UnifiedVideoParams) adParams;
        UnifiedVideoCallback unifiedVideoCallback = (UnifiedVideoCallback) callback;
        S2SAdTask.requestVast(context, content, o, unifiedVideoCallback, new NastCallbackAdapter(this, params, unifiedVideoCallback));
    }
}
