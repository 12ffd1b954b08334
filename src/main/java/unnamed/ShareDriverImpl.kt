package unnamed

import android.app.Activity

/** Shares through an app picked from the share chooser, with a plain ACTION_SEND intent. */
class ShareDriverImpl : ShareDriver(TrackingAction.SHARE) {
    var activity: Activity? = null
}
