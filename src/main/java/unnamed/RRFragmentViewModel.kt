package unnamed

import androidx.lifecycle.ViewModel

/**
 * The normal reading mode's view model. It outlives the fragment's view, so a recreated fragment
 * keeps the provider it was first given.
 */
class RRFragmentViewModel : ViewModel() {

    @JvmField
    var dataProvider: DataProvider? = null

    /** True until the first populate has given the model its provider. */
    fun shouldInitialize() = dataProvider == null
}
