/*
 * Builds a popup under an anchor view that lists titled entries, optionally with checkboxes, above
 * a row of image buttons, and reports the chosen id to a listener. Callers queue entries with
 * addCheckItem and addButton before show. show inflates one view per entry, tags it with its item,
 * and wires it to this object. Taps and checkbox changes both go through onClick, which reports
 * the item's id and dismisses the popup. After showing, show tries to dim the window behind the
 * popup.
 */
package unnamed

import briretro.reedy.R
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import briretro.reedy.core.views.ToastedImageButton

class QuickActionPopup(private val context: Context, private var listener: SelectionListener? = null, private val sorted: Boolean = true)
  : View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  companion object {
    /**
     * Single span instances shared by every title built in addCheckItem, applied at 1.25 times
     * size and bold.
     */
    val largeSpan = RelativeSizeSpan(1.25f)
    val boldSpan = StyleSpan(Typeface.BOLD)
  }

  interface SelectionListener {
    fun onItemSelected(id: Int)
  }

  /**
   * Set by show so that onClick can dismiss the popup; a click before show only reports the id.
   */
  private var popup: PopupWindow? = null

  private val checkItems = ArrayList<CheckableItem>(5)
  private val buttonItems = ArrayList<ButtonItem>(5)

  fun show(anchorView: View) {
    val inflater = LayoutInflater.from(context)
    val contentView = inflater.inflate(R.layout.quick_action_popup_layout, null, false)

    val checkList = contentView.findViewById<ViewGroup>(R.id.quick_action_check_list_layout)
    val buttonList = contentView.findViewById<ViewGroup>(R.id.quick_action_buttons_list_layout)

    // The divider is hidden unless both lists have entries.
    if(buttonItems.isEmpty() || checkItems.isEmpty()) {
      CommonUtils.setGone(contentView.findViewById<View>(R.id.Divider))
    }

    // compareBy on a Boolean puts false first, so plain entries come before checkable ones, and
    // the stable sort keeps insertion order within each group.
    val checkItems = (if(sorted) checkItems.sortedWith(compareBy { it.checkable }) else checkItems)

    for(item in checkItems) {
      val textView = inflater.inflate(R.layout.quick_action_popup_text_entry, null, false)
      checkList.addView(textView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

      val entryTitle = textView.findViewById<TextView>(R.id.qa_check_entry_layout_title)
      entryTitle.text = item.title

      val box = textView.findViewById<CheckBox>(R.id.qa_check_entry_layout_checkbox)

      // Only checkable entries show their box and listen for changes; the rest hide it, so only a
      // tap on the row selects them.
      if(item.checkable) {
        box.isChecked = item.checked
        box.setOnCheckedChangeListener(this)
      } else {
        CommonUtils.setGone(box)
      }

      // onClick reads the item back from this tag to find the id.
      textView.tag = item
      textView.setOnClickListener(this)
    }

    for(item in buttonItems) {
      // The button takes its style from R.style.qlpb_default_style through the wrapped context.
      val button = ToastedImageButton(ContextThemeWrapper(context, R.style.qlpb_default_style), null, 0)
      button.toastText = item.label
      button.setImageResource(item.iconRes)

      buttonList.addView(button)

      button.tag = item
      button.setOnClickListener(this)
    }

    // With fewer than five buttons the row is centered horizontally.
    if(buttonItems.size < 5) {
      CommonUtils.getFrameLayoutParams(buttonList).gravity = Gravity.CENTER_HORIZONTAL
    }

    // Only the width of the anchor's visible display frame is used below, to cap the popup's
    // width.
    val screenSize = Rect().also { anchorView.getWindowVisibleDisplayFrame(it) }.let {
      BoxMetrics(it.width(), it.height())
    }

    val popupPosition = run {
      val location = IntArray(2)
      // The content view's top in the window counts as the status bar height; any failure while
      // looking it up counts as 0.
      val statusBarHeight = try {
        val decorView = anchorView.rootView.findViewById<View>(android.R.id.content)
        decorView.getLocationInWindow(location)
        location[1]
      } catch (e: Throwable) {
        0
      }

      anchorView.getLocationInWindow(location)
      // BoxMetrics is used here as a point: width holds the anchor's x and height holds its y
      // below the content top.
      BoxMetrics(location[0], location[1] - statusBarHeight)
    }

    val itemRect = popupPosition.let {
      Rect(it.width, it.height, it.width + anchorView.width, it.height + anchorView.height)
    }
    CommonUtils.measureView(contentView, 0, 0, itemRect.top, View.MeasureSpec.AT_MOST)

    // Width is capped to the visible frame width, while the measured height is used unchanged.
    val targetWidth = contentView.measuredWidth.coerceAtMost(screenSize.width)
    val targetHeight = contentView.measuredHeight

    PopupWindow(context).apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      this.contentView = contentView
      width = targetWidth
      height = targetHeight
      isFocusable = true
      isOutsideTouchable = true
      showAsDropDown(anchorView)
    }.also {
      popup = it
    }

    (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).let {

      // The popup's window root is taken as the content's parent, or failing that its grandparent,
      // whichever carries WindowManager.LayoutParams; if neither does, dimming is skipped after
      // logging.
      val (popupParentView, layoutParams) = try {
        val v = contentView.parent as View
        v to (v.layoutParams as WindowManager.LayoutParams)
      } catch (e: Throwable) {
        try {
          val v = contentView.parent.parent as View
          v to (v.layoutParams as WindowManager.LayoutParams)
        } catch (e: Throwable) {
          Logger.e(this, "Cannot determine popup's root")
          return@let
        }
      }

      // Adds the dim flag at 40 percent to the existing flags and applies it to the already shown
      // window.
      layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
      layoutParams.dimAmount = 0.4f

      it.updateViewLayout(popupParentView, layoutParams)
    }
  }

  /**
   * A checkbox change counts as a click on its row, so the listener gets the row's id and the
   * popup closes.
   */
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    val containerView = buttonView.parent as View
    onClick(containerView)
  }

  /**
   * Views with any other tag still dismiss the popup without notifying the listener.
   */
  override fun onClick(v: View) {
    val entry = v.tag
    if(entry is CheckableItem) {
      listener?.onItemSelected(entry.id)
    } else if(entry is ButtonItem) {
      listener?.onItemSelected(entry.id)
    }

    popup?.dismiss()
  }

  fun addCheckItem(id: Int, @StringRes titleResId: Int, checkable: Boolean = false, checked: Boolean = false) {
    val title = SpannableString(context.getString(titleResId)).apply {
      CommonUtils.applySpan(this, largeSpan, 0, length)
      CommonUtils.applySpan(this, boldSpan, 0, length)
    }
    checkItems.add(CheckableItem(id, title, checkable, checked))
  }

  fun addButton(id: Int, @DrawableRes iconRes: Int, @StringRes labelRes: Int) {
    buttonItems.add(ButtonItem(id, iconRes, context.getString(labelRes)))
  }

  class CheckableItem(val id: Int, val title: CharSequence, val checkable: Boolean, val checked: Boolean)
  class ButtonItem(val id: Int, @DrawableRes val iconRes: Int, val label: CharSequence)
}
