package unnamed;

import android.app.Activity;

import com.appodealx.sdk.AdError;
import com.appodealx.sdk.FullScreenAdListener;
import com.appodealx.sdk.FullScreenAdObject;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;

/**
 * Full-screen ad backed by a TJPlacement, keeping its JSON data and listener. It shows the
 * placement only when its content is ready and reports failures through the listener.
 */
public class TapjoyFullScreenAd extends FullScreenAdObject {

    public JSONObject data;
    public FullScreenAdListener listener;
    public TJPlacement placement;

    public TapjoyFullScreenAd(JSONObject jsonData, FullScreenAdListener fullScreenAdListener) {
        this.data = jsonData;
        this.listener = fullScreenAdListener;
    }

    @Override
    public void destroy() {
        if (placement != null) {
            placement.setVideoListener(null);
            placement = null;
        }
    }

    @Override
    public void show(Activity activity) {
        // A missing placement or content that is not ready reports InternalError instead of
        // showing. Tapjoy receives the activity just before showContent.
        if (placement != null && placement.isContentReady()) {
            Tapjoy.setActivity(activity);
            placement.showContent();
        } else {
            listener.onFullScreenAdFailedToShow(AdError.InternalError);
        }
    }
}
