/*
 * Builds a settings panel for reading alignment and writes each change straight into the config
 * from AppRegistry.getImageConfig(). onStart rebuilds mainContainer: a heading, a card holding a
 * word-alignment slider and two check rows, then three more check rows. The slider reports through
 * onProgressChanged. Checked changes go through onCheckedChanged, which reads the config key from
 * the button's tag. Toggling letter alignment animates the focus letter row open or shut, so that
 * row only has height while letter alignment is on.
 */
package unnamed

import briretro.reedy.R
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import briretro.reedy.core.views.Slider

class ReadingSettingsFragment() : OptionsFragment(), Slider.ProgressListener {
  /**
   * Created on first use in onCheckedChanged and reused for every later toggle animation.
   */
  private val stateHolder = lazy { AnimatedEffect() }
  private lateinit var alignmentLabel: TextView
  private lateinit var focusLetterItem: View
  
  override fun onProgressChanged(slider: Slider, progress: Float, fromUser: Boolean) {
    AppRegistry.getImageConfig().putFloat("SR_wordAlignment", progress)
    updateLabel(progress)
  }

  private fun updateLabel(value: Float) {
    // The label shows the value as a whole percent; for example, 0.35 becomes 35.
    alignmentLabel.text = LocaleUtils.getFormattedString(this, R.string.word_alignment_option, Math.round(value * 100))
  }
  
  override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
    val key = compoundButton.tag as String
    AppRegistry.getImageConfig().putBoolean(key, isChecked)
    if (key == "SR_letterAlignment") {
      val v = focusLetterItem.parent as View
      // The row's full height is measured against the parent's size minus its padding, since its
      // current height may be 0 while collapsed.
      val oh = CommonUtils.measureView(focusLetterItem, v.width - v.paddingLeft - v.paddingRight, View.MeasureSpec.AT_MOST, v.height - v.paddingTop - v.paddingBottom, 0).height
      stateHolder.value.start(null) { p, op, _ ->
        val v = if (isChecked) p else op
        focusLetterItem.layoutParams.height = Math.round(oh * v)
        focusLetterItem.requestLayout()
      }
    }
  }
  
  override fun onClick(view: View) {
    // Clicking a row flips the checkbox found inside it, which then triggers onCheckedChanged.
    val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
    checkBox.isChecked = !checkBox.isChecked
  }
  
  class PreferenceItem(val key: String, val titleRes: Int, val summaryRes: Int?, val enabled: Boolean)
  
  override fun onStart() {
    super.onStart()
    val config = AppRegistry.getImageConfig()
    val alignmentValue = config.getWordAlignment()
    val preferences = arrayOf(PreferenceItem("SR_focusLines", R.string.focus_lines, R.string.focus_lines_desc, config.getBoolean("SR_focusLines", true)),
                              PreferenceItem("SR_progressBar", R.string.page_progress_bar, R.string.page_progress_bar_desc, config.getBoolean("SR_progressBar", true)),
                              PreferenceItem("SR_sequel", R.string.show_image_name, R.string.show_image_name_desc, config.isSequel()),
    )
    /**
     * Old views are removed first so repeated onStart calls do not stack duplicate rows.
     */
    mainContainer.removeAllViews()
    val context = activity ?: return
    val headTv = TextView(context).also { mainContainer.addView(it, MATCH_PARENT, WRAP_CONTENT) }
    headTv.setPadding(10.dpToPx, 12.dpToPx, 10.dpToPx, 22.dpToPx)
    headTv.gravity = Gravity.CENTER_HORIZONTAL
    headTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    headTv.setText(R.string.image_alignment_dic)
    val subContainer = FrameLayout(context).also { mainContainer.addView(it, MATCH_PARENT, WRAP_CONTENT) }
    subContainer.marginParams.leftMargin = 15.dpToPx
    subContainer.marginParams.rightMargin = 15.dpToPx
    subContainer.marginParams.bottomMargin = 20.dpToPx
    val subContent = LinearLayout(context).also { subContainer.addView(it, MATCH_PARENT, WRAP_CONTENT) }
    subContent.setPadding(10.dpToPx, subContent.paddingTop, 10.dpToPx, subContent.paddingBottom)
    /**
     * The first call sets the horizontal padding and this one the vertical, each keeping the other
     * pair.
     */
    subContent.setPadding(subContent.paddingLeft, 20.dpToPx, subContent.paddingRight, 20.dpToPx)
    subContent.orientation = LinearLayout.VERTICAL
    subContent.setBackgroundResource(R.drawable.bottom_card_background)
    val subItem = LinearLayout(context).also { subContent.addView(it, MATCH_PARENT, WRAP_CONTENT) }
    subItem.marginParams.leftMargin = 10.dpToPx
    subItem.marginParams.rightMargin = 10.dpToPx
    subItem.marginParams.bottomMargin = 20.dpToPx
    subItem.setPadding(0, 16.dpToPx, 14.dpToPx, 16.dpToPx)
    subItem.orientation = LinearLayout.HORIZONTAL
    subItem.setBackgroundResource(LocaleUtils.getResIdFromAttr(this, R.attr.selectableItemBackground)!!)
    val textView = TextView(context).also { subItem.addView(it, 54.dpToPx, MATCH_PARENT) }
    textView.setPadding(textView.paddingLeft, textView.paddingTop, 7.dpToPx, textView.paddingBottom)
    textView.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    /**
     * Kept so updateLabel can rewrite the text whenever the slider moves.
     */
    alignmentLabel = textView
    val slider = Slider(context).also { subItem.addView(it, 0, WRAP_CONTENT) }
    (slider.layoutParams as LinearLayout.LayoutParams).weight = 1f
    slider.steps = 20
    slider.progress = alignmentValue
    slider.setTouchDelegateView(subItem)
    slider.listener = this
    addCheckRow(R.string.letter_alignment_option, R.string.letter_alignment_option_desc, "SR_letterAlignment", config.isLetterAlignment(), subContent)
    /**
     * The returned row view is kept so onCheckedChanged can animate its height.
     */
    focusLetterItem = addCheckRow(R.string.focus_letter, R.string.focus_letter_desc, "SR_focusLetter", config.getBoolean("SR_focusLetter", true), subContent)
    updateLabel(alignmentValue)
    /**
     * With letter alignment off, the focus letter row starts at height 0, the same state the
     * closing animation leaves it in.
     */
    if (!config.isLetterAlignment()) {
      focusLetterItem.layoutParams.height = 0
    }
    for (item in preferences) {
      addCheckRow(item.titleRes, item.summaryRes, item.key, item.enabled, mainContainer)
    }
  }

  override fun onRelease() {
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
