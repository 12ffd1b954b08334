package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's campaign receiver (Google Analytics CampaignTrackingReceiver).
 * It records the referrer of each INSTALL_REFERRER broadcast it is handed.
 */
public final class AnalyticsReceiver extends BroadcastReceiver {
    public static final List<String> referrers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        referrers.add(intent.getStringExtra("referrer"));
    }
}
