package unnamed

import android.view.View

/** What a screen offers to the code attached to it (BaseActivity.attachCallbacks). */
interface ActivityCallbacks {
    /** Reloads the data shown. */
    fun onRefresh()

    /** Finds a view by id, caching the result. */
    fun findViewCached(viewId: Int): View?
}
