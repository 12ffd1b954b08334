package unnamed

import android.app.Activity
import android.content.Intent

/** Lets another app (the system's document picker) pick the file to open; the result comes to the activity. */
object ExternalOpener {
    @JvmStatic
    @JvmOverloads
    fun openWith(activity: Activity, requestCode: Int, mimeType: String? = null) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mimeType ?: "*/*")
        activity.startActivityForResult(intent, requestCode)
    }
}
