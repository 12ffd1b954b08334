/*
 * Builds a dialog body from its arguments: an optional bold title, a smaller subtitle, a divider,
 * a message and a stack of full-width buttons. The companion show stores texts and styles under
 * fixed argument keys, and createContentView reads them back and adds views in that order. Each
 * button carries its index as tag, so onClick can tell listener which one was pressed.
 */
package unnamed

import briretro.reedy.R
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView

import androidx.fragment.app.FragmentManager

class MessageDialogFragment : BaseDialogFragment(), View.OnClickListener {
  
  interface OnButtonClickListener {
    fun onButtonClick(dialog: MessageDialogFragment, which: Int)
  }
  
  /**
   * Receives the pressed button's index; with no listener, clicks do nothing.
   */
  @JvmField var listener: OnButtonClickListener? = null
  
  override fun onRelease() {
  }
  
  override fun createContentView(): View? {
    val context = activity ?: AppContext.getContext()
    val args = arguments
    
    val title = args?.getCharSequence("reedy.EXTRA_TITLE")
    val subtitle = args?.getCharSequence("reedy.EXTRA_SUBTITLE")
    val message = args?.getCharSequence("reedy.EXTRA_MESSAGE")
    val btnTitles = args?.getCharSequenceArray("reedy.EXTRA_BTN_TITLES")
    val btnStyles = args?.getIntArray("reedy.EXTRA_BTN_STYLES")
    
    val padding2 = 5.dpToPx
    val padding3 = 11.dpToPx
    val padding4 = 15.dpToPx
    if (title != null) {
      TextView(context).also {
        addToContent(it)
        // With a subtitle below, the title's bottom padding is 0 so the two lines sit together.
        it.setPadding(padding4, padding3, padding4, if (subtitle != null) 0 else padding3)
        it.typeface = Typeface.DEFAULT_BOLD
        it.text = title
      }
    }
    
    if (subtitle != null) {
      TextView(context).also {
        addToContent(it)
        it.setPadding(padding4, 0, padding4, padding3)
        it.setTextColor(getColorByAttr(R.attr.readableTextColor2))
        it.setTextSize(12f)
        it.text = subtitle
      }
    }
    
    if (title != null || subtitle != null) {
      // The divider is added only when there is a title or subtitle to separate from the rest.
      createDividerView(context, contentLayout(), R.color.dialog_divider)
    }
    
    if (message != null) {
      TextView(context).also {
        addToContent(it)
        it.setPadding(padding4, padding4, padding4, padding2)
        it.text = message
      }
    }
    
    if (btnTitles != null) {
      for ((index, btnTitle) in btnTitles.withIndex()) {
        // Styles pair with titles by position. A missing or shorter style array leaves the
        // remaining buttons on Button_primary. For example, three titles and one style give the
        // second and third buttons the primary style.
        val style = btnStyles?.getOrNull(index) ?: R.style.Button_primary
        val button = createButton(context, contentLayout(), null, style)
        button.layoutParams.width = MATCH_PARENT
        // The first button sits 15 dp below the content above it, and later buttons sit 5 dp below
        // the previous one.
        button.marginParams.topMargin = if (index == 0) padding4 else padding2
        button.marginParams.leftMargin = padding4
        button.marginParams.rightMargin = padding4
        button.text = btnTitle
        button.tag = index
        button.setOnClickListener(this)
      }
    }
    
    val content = contentLayout()
    content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, padding4)
    return null
  }
  
  override fun onClick(view: View) {
    // The tag is the index set in createContentView, so the first button reports 0.
    listener?.onButtonClick(this, view.tag as Int)
  }
  
  override fun onStart() {
    super.onStart()
    setupWindow(true, false, 240)
    setClosable(false)
  }
  
  override fun onDestroyView() {
    super.onDestroyView()
  }
  
  companion object Companion {
    /**
     * A dialog already registered under tag is returned unchanged, with no new arguments and no
     * showDialog call. Only a new instance gets the arguments, then extras, and is then shown.
     */
    fun show(manager: FragmentManager, tag: String, title: CharSequence? = null, subtitle: CharSequence? = null, message: CharSequence? = null, buttonTitles: Array<CharSequence>? = null, buttonStyles: IntArray? = null, extras: Array<Pair<String, Any?>>? = null): MessageDialogFragment = (manager.findFragmentByTag(tag) as? MessageDialogFragment) ?:
      MessageDialogFragment().apply {
        LocaleUtils.putArguments(this, "reedy.EXTRA_TITLE" to title,
                    "reedy.EXTRA_SUBTITLE" to subtitle,
                    "reedy.EXTRA_MESSAGE" to message,
                    "reedy.EXTRA_BTN_TITLES" to buttonTitles,
                    "reedy.EXTRA_BTN_STYLES" to buttonStyles)
                    
        extras?.let {
          LocaleUtils.putArguments(this, *it)
        }
        showDialog(manager, tag)
      }
  }
}
