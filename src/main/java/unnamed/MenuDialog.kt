package unnamed

import android.app.Activity
import android.view.Menu
import android.view.View
import androidx.annotation.StringRes
import android.widget.PopupMenu

/**
 * A menu of items that pops up at an anchor view; a picked item's id goes to the listener.
 * With checkable set, the items show check boxes.
 */
class MenuDialog(private val activity: Activity, private val listener: SelectionListener, private val checkable: Boolean) {

    private val items = ArrayList<Pair<Int, Int>>()

    interface SelectionListener {
        fun onItemSelected(id: Int)
    }

    fun addCheckItem(id: Int, @StringRes title: Int) {
        items.add(id to title)
    }

    fun show(anchor: View) {
        val popup = PopupMenu(activity, anchor)
        for ((id, title) in items) {
            popup.menu.add(Menu.NONE, id, Menu.NONE, title).isCheckable = checkable
        }
        popup.setOnMenuItemClickListener {
            listener.onItemSelected(it.itemId)
            true
        }
        popup.show()
    }
}
