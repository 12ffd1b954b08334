/*
 * Sends "network available" events to a static listener list. registerNetworkListener picks the
 * source by API level. From API 21 a ConnectivityManager callback fires on each onAvailable. Below
 * that, a broadcast receiver listens for connectivity-change intents and passes them on only when
 * TaskScheduler.isConnected reports a connection. Both paths end in notifyListeners.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifies listeners when a network connection becomes available
 */
public final class NetworkMonitor {
    /**
     * Copy-on-write, so listeners can be added or removed while notifyListeners iterates without a
     * ConcurrentModificationException.
     */
    public static List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    public interface NetworkListener {

        public abstract void onNetworkChanged();
    }


    public static void registerNetworkListener(Context context) {
        // An empty NetworkRequest places no constraints, so onAvailable can fire for each network
        // that comes up.
        if (Build.VERSION.SDK_INT >= 21) {
            ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerNetworkCallback(
                new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback()
                {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        NetworkMonitor.notifyListeners();
                    }
                }
            );
        } else {
            // Registered on the application context rather than on the context passed in.
            context.getApplicationContext().registerReceiver(
                new NetworkReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            );
        }
    }


    public static void notifyListeners() {
        for (NetworkListener networkListener : listeners) {
            networkListener.onNetworkChanged();
        }
    }


    public static final class NetworkReceiver extends BroadcastReceiver {

        public NetworkReceiver() {}


        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts also arrive on disconnects, so listeners are told only when
            // a connection exists.
            if (TaskScheduler.isConnected(context)) {
                notifyListeners();
            }
        }
    }
}
