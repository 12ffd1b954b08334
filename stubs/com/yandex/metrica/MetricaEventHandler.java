package com.yandex.metrica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mobile analytics SDK's install referrer handler (AppMetrica
 * MetricaEventHandler). It records the referrer of each INSTALL_REFERRER broadcast it is handed.
 */
public class MetricaEventHandler extends BroadcastReceiver {
    public static final List<String> referrers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        referrers.add(intent.getStringExtra("referrer"));
    }
}
