package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** The "back" row of a folder: goes to the previous place. */
class GoBackAction(private val fragment: FileBrowserFragment) : () -> Unit {
    override fun invoke() {
        fragment.handleBack()
    }
}

/** Shows the rebuilt storage list again at the offset saved for it. */
class RestoreRootsScroll(
    private val fragment: FileBrowserFragment,
    private val state: FolderState.Roots,
    private val listView: View
) : () -> Unit {
    override fun invoke() {
        FileBrowserFragment.setScrollPosition(fragment, state.scrollPosition)
        listView.show()
    }
}

/** Shows the rebuilt folder list again at the offset saved for it. */
class RestoreDirectoryScroll(
    private val fragment: FileBrowserFragment,
    private val state: FolderState.Directory,
    private val listView: View
) : () -> Unit {
    override fun invoke() {
        FileBrowserFragment.setScrollPosition(fragment, state.scrollPosition)
        listView.show()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/** Adds an empty strip of the given height (dp) across the list. */
fun addHorizontalSpace(context: Context, heightDp: Int, parent: ViewGroup) {
    val height = (heightDp * context.resources.displayMetrics.density).toInt()
    parent.addView(View(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
}
