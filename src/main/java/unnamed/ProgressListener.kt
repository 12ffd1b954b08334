package unnamed

import android.view.View
import briretro.reedy.feat.search.SearchActivity

/** Fades the search progress bar out once a search is done, then collapses it to zero width. */
class ProgressListener(val activity: SearchActivity) : (Float, Float, Boolean) -> Unit {
    override fun invoke(fraction: Float, weight: Float, done: Boolean) {
        val progressBar: View = activity.progressBar
        if (done) {
            progressBar.layoutParams.width = 0
            progressBar.requestLayout()
        } else {
            CommonUtils.setAlphaSafe(progressBar, weight)
        }
    }
}
