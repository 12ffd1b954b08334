/*
 * Shows speed reading options: four boolean checkbox rows and one row that opens a picker for the
 * rich item show time, all kept in AppRegistry.imageConfig. onStart rebuilds the rows each time it
 * runs. Each checkbox change is written at once under the key stored in the checkbox tag. A tap on
 * a plain row toggles its checkbox, which in turn saves the new value. The picker row opens a
 * dialog that saves its value only on OK.
 */
package unnamed

import briretro.reedy.R
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.NumberPicker
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

class SpeedSettingsFragment: OptionsFragment() {

  /**
   * Despite its name, defaultValue is passed the currently stored value, with true as the fallback
   * when the key is unset.
   */
  class OptionItem(val key: String, @StringRes val titleRes: Int, @StringRes val summaryRes: Int?, val defaultValue: Boolean)

  override fun onStart() {
    super.onStart()

    val imageConfig = AppRegistry.imageConfig

    val items = arrayOf(
      OptionItem("SR_smartSlowing", R.string.sr_smart_slowing, R.string.sr_smart_slowing_sum, imageConfig.getBoolean("SR_smartSlowing", true)),
      OptionItem("SR_gradualAccel", R.string.sr_gradual_accel, R.string.sr_gradual_accel_sum, imageConfig.getBoolean("SR_gradualAccel", true)),
      OptionItem("SR_emptySentenceEnd", R.string.sr_empty_sentence_end, R.string.sr_empty_sentence_end_sum, imageConfig.getBoolean("SR_emptySentenceEnd", true)),
      OptionItem("SR_hyphenation", R.string.sr_hyphenation, R.string.sr_hyphenation_summary, imageConfig.getBoolean("SR_hyphenation", true))
    )

    /**
     * Clearing first keeps repeated onStart calls from adding duplicate rows.
     */
    mainContainer.removeAllViews()

    for(item in items) {
      // checkBoxTag carries the preference key, because onCheckedChanged casts the box's tag to
      // String and stores under it.
      addCheckRow(title = item.titleRes,
        subtitle = item.summaryRes,
        checkBoxTag = item.key,
        checked = item.defaultValue,
        container = mainContainer)
    }

    val rowCheckableSection = inflate(R.layout.settings_row_section)
    val rowCheckableTitleView = rowCheckableSection.findViewById<TextView>(R.id.set_section_title)
    val rowCheckableSummaryView = rowCheckableSection.findViewById<TextView>(R.id.set_section_summary)

    val summary: Int? = R.string.sr_rich_item_show_time_sum
    val value = imageConfig.richItemShowTime

    rowCheckableTitleView.text = getString(R.string.sr_rich_item_show_time)

    if(summary != null) {
      rowCheckableSummaryView.text = getString(summary)
    } else CommonUtils.setGone(rowCheckableSummaryView)

    /**
     * This tag is how onClick tells the picker row apart from checkbox rows.
     */
    rowCheckableSection.tag = "SR_richItemShowTime"
    rowCheckableSection.findViewById<TextView>(R.id.set_section_value).text = value.toString()
    rowCheckableSection.setOnClickListener(this)

    mainContainer.addView(rowCheckableSection)
  }

  override fun onRelease() {}

  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    // Every checkbox routed here must carry a String tag, or the cast throws.
    AppRegistry.imageConfig.putBoolean(buttonView.tag as String, isChecked)
  }

  override fun onClick(v: View) {
    if(v.tag == "SR_richItemShowTime") {
      // context!! throws if the fragment is no longer attached when the row is tapped.
      val builder = AlertDialog.Builder(context!!)
      val customView = inflate(R.layout.sr_settings_show_time_picker)
      builder.setTitle(getString(R.string.sr_rich_item_show_time))
      builder.setMessage(getString(R.string.sr_rich_item_show_time_sum))
      builder.setView(customView)

      val numberPicker = customView.findViewById<NumberPicker>(R.id.sr_srsdialog_picker)
      // The picker limits the stored show time to the range 1 to 15.
      numberPicker.minValue = 1
      numberPicker.maxValue = 15
      numberPicker.value = AppRegistry.imageConfig.richItemShowTime

      val pickerListener = DialogInterface.OnClickListener { _, _ ->
        AppRegistry.imageConfig.richItemShowTime = numberPicker.value
      }

      builder.setPositiveButton(R.string.ok, pickerListener)
      builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

      val dialog = builder.create()
      dialog.show()
    } else {
      // Toggling the row's checkbox fires onCheckedChanged, which persists the new state.
      val checkBox = v.findViewById<CheckBox>(R.id.checkbox)
      checkBox.isChecked = !checkBox.isChecked
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
