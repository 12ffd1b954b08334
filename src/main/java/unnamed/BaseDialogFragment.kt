package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import briretro.reedy.R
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
    private var buttonBar: LinearLayout? = null

    /** The content layout, once the view exists. */
    val container: ViewGroup? get() = content

    /** The dialog's whole view: title, content and buttons. */
    val dialogView: View get() = requireView()

    /** The padding around the dialog's parts, 15dp. */
    val padding: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()

    /** The theme's accent colour. */
    val accentColor: Int get() = getColorByAttr(R.attr.accentColor)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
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
        buttonBar = LinearLayout(context).also {
            it.gravity = android.view.Gravity.END
            it.visibility = View.GONE
            root.addView(it, MATCH_PARENT, WRAP_CONTENT)
        }
        onCreateView()?.let { addToContent(it) }
        initViews()
        return root
    }

    /** Called once the content is built. */
    open fun initViews() {}

    /** Ends building the content: sets up the actions of its views. */
    fun finishSetup() {
        setupActions()
    }

    /** Sets up the actions of the content's views; finishSetup calls it. */
    open fun setupActions() {}

    /**
     * Shows the bottom buttons: OK closes the dialog, Cancel cancels it (the activity hears of it
     * as a DialogCancelListener). Null texts take the system's OK and Cancel.
     */
    @JvmOverloads
    fun configureButtons(ok: Boolean, cancel: Boolean, okText: CharSequence? = null, cancelText: CharSequence? = null) {
        val bar = buttonBar ?: return
        bar.removeAllViews()
        if (cancel) {
            createButton(bar.context, bar, null, R.style.Button_secondary).also {
                it.text = cancelText ?: getString(android.R.string.cancel)
                it.setOnClickListener { dismissSafely(false, true) }
            }
        }
        if (ok) {
            createButton(bar.context, bar, null, R.style.Button_primary).also {
                it.text = okText ?: getString(android.R.string.ok)
                it.setOnClickListener { dismissSafely(false, false) }
            }
        }
        bar.setPadding(padding, padding / 3, padding, padding / 3)
        bar.visibility = if (ok || cancel) View.VISIBLE else View.GONE
    }

    /** Gives the dialog window the background and animations of the style. */
    fun setDialogStyle(@StyleRes style: Int) {
        val window = dialog?.window ?: return
        val values = requireContext().obtainStyledAttributes(style, intArrayOf(android.R.attr.windowBackground, android.R.attr.windowAnimationStyle))
        values.getDrawable(0)?.let { window.setBackgroundDrawable(it) }
        values.getResourceId(1, 0).let { if (it != 0) window.setWindowAnimations(it) }
        values.recycle()
    }

    fun getColorByAttr(@AttrRes attr: Int): Int = LocaleUtils.getColorByAttr(this, attr)

    fun createButton(context: Context, parent: ViewGroup, attrs: AttributeSet?, @StyleRes style: Int): Button =
        CommonUtils.createButton(context, parent, attrs, style, 0)

    fun createDividerView(context: Context, parent: ViewGroup, colorRes: Int): View =
        CommonUtils.createDividerView(context, parent, colorRes)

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
        buttonBar = null
        super.onDestroyView()
    }
}
