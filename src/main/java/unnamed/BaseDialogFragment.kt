package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialogs: a title line above a vertical content layout that subclasses fill in
 * createContentView (or onCreateView()). A cancel is reported to the activity when it is a
 * DialogCancelListener.
 */
open class BaseDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {

    interface DialogCancelListener {
        fun onDialogCancel(dialog: BaseDialogFragment)
    }

    /** Kind of this dialog, for analytics. */
    open val panelKind: PanelKind? get() = null

    open fun getScreenName(): String? = panelKind?.label

    private var titleView: TextView? = null
    private var content: LinearLayout? = null

    /** The content layout, once the view exists. */
    val container: ViewGroup? get() = content

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        titleView = TextView(context).also {
            it.setPadding(padding, padding, padding, padding)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            it.visibility = View.GONE
            root.addView(it, MATCH_PARENT, WRAP_CONTENT)
        }
        content = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            root.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        onCreateView()?.let { addToContent(it) }
        return root
    }

    /** Builds the content; a view returned here is added to the content layout. */
    open fun onCreateView(): View? = createContentView()

    open fun createContentView(): View? = null

    fun contentLayout(): LinearLayout = content!!

    @JvmOverloads
    fun addToContent(view: View, width: Int = MATCH_PARENT, height: Int = WRAP_CONTENT) {
        contentLayout().addView(view, width, height)
    }

    fun setTitle(@StringRes title: Int) {
        titleView?.let {
            it.setText(title)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Sets whether back and outside taps cancel the dialog, whether it takes the full height, and
     * its width in dp (null: the default width).
     */
    fun setupWindow(cancelable: Boolean, fullHeight: Boolean, widthDp: Int?) {
        setClosable(cancelable)
        val window = dialog?.window ?: return
        val metrics = resources.displayMetrics
        val width = if (widthDp == null) WRAP_CONTENT
            else minOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp.toFloat(), metrics).toInt(), metrics.widthPixels)
        window.setLayout(width, if (fullHeight) MATCH_PARENT else WRAP_CONTENT)
    }

    fun setClosable(closable: Boolean) {
        isCancelable = closable
    }

    fun showDialog(manager: FragmentManager, tag: String?) {
        show(manager, tag)
    }

    /** Dismisses if still added; with cancel set, the activity hears of it as a cancel. */
    fun dismissSafely(allowStateLoss: Boolean, cancel: Boolean) {
        if (!isAdded) return
        if (cancel) (activity as? DialogCancelListener)?.onDialogCancel(this)
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setOnKeyListener(this)
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean = false

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (activity as? DialogCancelListener)?.onDialogCancel(this)
    }

    /** Frees what the content holds; called when the view goes. */
    open fun onRelease() {}

    open fun clearViewCache() {}

    override fun onDestroyView() {
        onRelease()
        clearViewCache()
        titleView = null
        content = null
        super.onDestroyView()
    }
}
