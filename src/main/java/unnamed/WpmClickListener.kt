/*
 * Stores the tapped view's Int tag as the reading speed and hides the parent's speed panel.
 */
package unnamed

import android.view.View

class WpmClickListener(private val parent: SpeedReaderFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    val viewModel = SpeedReaderFragment.modelOf(parent)
    AppRegistry.imageConfig.putInt("SR_wpm", v.tag as Int)
    viewModel.wpmPanelVisible.value = false
  }
}
