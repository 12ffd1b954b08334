package unnamed

import android.content.Context
import android.net.wifi.WifiManager

/** The Wi-Fi lock the worker holds while a network voice plays; null without Wi-Fi service. */
class TtsExecutor2(tag: String)
{
	@Suppress("DEPRECATION")
	val wifiLock: WifiManager.WifiLock? =
			(CoreUtils.getApplicationContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)
					?.createWifiLock(WifiManager.WIFI_MODE_FULL, "reedy:$tag")?.apply { setReferenceCounted(false) }
}
