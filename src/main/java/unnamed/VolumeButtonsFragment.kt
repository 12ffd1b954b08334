/*
 * Shows a radio list for choosing what the volume buttons do and stores the choice under
 * SR_volumeButtonsMode in AppRegistry.imageConfig. onStart rebuilds the rows each time and checks
 * the one whose mode equals the stored value. Tapping a row checks its radio, whose listener saves
 * the mode and unchecks every other row.
 */
package unnamed

import briretro.reedy.R
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView

class VolumeButtonsFragment : OptionsFragment() {

    class ModeOption(val mode: String, val titleRes: Int, val summaryRes: Int?)

    override fun onRelease() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val prefs = AppRegistry.imageConfig
        // The rows store the modes SpeedReaderFragment's key handler reads. An unset preference
        // reads as the navigation mode, the handler's default too, so that last row starts checked.
        val current = prefs.getString("SR_volumeButtonsMode", ReaderDefaults.getVolumeModeNavigation())
        val options = arrayOf(
                ModeOption(ReaderDefaults.volumeModeOff.value, R.string.func_turn_pages, R.string.opt_volume_buttons_summary1),
                ModeOption(ReaderDefaults.volumeModeWpm.value, R.string.change_brightness, R.string.opt_volume_buttons_summary2),
                ModeOption(ReaderDefaults.getVolumeModeNavigation(), R.string.func_choice_auto, R.string.opt_volume_buttons_summary0)
        )
        // Clearing first keeps rows from piling up when onStart runs again.
        mainContainer.removeAllViews()
        for (mode in options) {
            val itemView = inflate(R.layout.option_item_radio)
            itemView.findViewById<TextView>(R.id.op_title).text = getString(mode.titleRes)
            val summary = itemView.findViewById<TextView>(R.id.op_summary)
            val summaryId = mode.summaryRes
            if (summaryId != null) {
                summary.text = getString(summaryId)
            } else {
                CommonUtils.hideView(summary)
            }
            val radioButton = itemView.findViewById<RadioButton>(R.id.op_radio)
            // The mode string is kept on the button's tag so onCheckedChanged can read it back.
            radioButton.tag = mode.mode
            radioButton.isChecked = (mode.mode == current)
            radioButton.setOnCheckedChangeListener(this)

            itemView.setOnClickListener(this)
            mainContainer.addView(itemView)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        // Uncheck events, including those raised by the loop below, return here, so only the newly
        // checked button saves.
        if (!checked) return
        val prefs = AppRegistry.imageConfig
        val mode = buttonView.tag as String
        prefs.putString("SR_volumeButtonsMode", mode)

        // only one radio button of the list stays checked
        val numChildren = mainContainer.childCount
        for (index in 0 until numChildren) {
            val child = mainContainer.getChildAt(index)
            val radioButton = child.findViewById<RadioButton>(R.id.op_radio)
            if (radioButton !== buttonView) {
                radioButton.isChecked = false
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Checking the radio fires onCheckedChanged, which saves the mode; a radio that is already
        // checked fires nothing.
        v.findViewById<RadioButton>(R.id.op_radio).isChecked = true
    }
}
