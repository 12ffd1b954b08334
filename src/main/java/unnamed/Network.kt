package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** Whether a network is connected; with wifiOnly, only a Wi-Fi network counts. */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(wifiOnly: Boolean = false): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val info = manager.activeNetworkInfo ?: return false
    return info.isConnected && (!wifiOnly || info.type == ConnectivityManager.TYPE_WIFI)
}
