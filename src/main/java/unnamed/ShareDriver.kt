package unnamed

import android.content.pm.ResolveInfo

/** One way of sharing (action); it reports to listener when the share is done. */
abstract class ShareDriver(val action: TrackingAction) {
    var listener: Listener? = null

    interface Listener {
        fun onShareComplete(driver: ShareDriver, textLength: Int, additionalData: Any?, info: ResolveInfo?)
    }
}
