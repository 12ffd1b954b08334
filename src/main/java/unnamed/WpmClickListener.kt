package unnamed

import android.view.View

class WpmClickListener(private val parent: SpeedReaderFragment) : View.OnClickListener {
  /**
   * The clicked view's tag must be an Int. It is stored as SR_wpm and the picker is hidden.
   */
  override fun onClick(v: View) {
    val viewModel = viewModelOf(parent)
    imageConfig.putInt("SR_wpm", v.tag as Int)
    viewModel.wpmVisible.value = false
  }
}
