package unnamed

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import briretro.reedy.feat.reader.ReaderActivity
import kotlin.concurrent.thread

/**
 * Base of the reading-mode fragments that ReaderActivity puts in its content layout. The activity
 * adds a fragment only once the document is open, so populate() runs with the document at hand,
 * and the fragment counts as ready from then until release().
 */
abstract class ReaderFragment : Fragment() {

    /** Set by the activity while the fragment is the one it shows. */
    var keepOpen = false

    /** True from populate() until the activity releases the fragment. */
    var isReady = false

    val reader: ReaderActivity
        get() = requireActivity() as ReaderActivity

    // While the finishing activity releases its reader, its view model is already cleared
    // (ON_DESTROY comes first): the open document is then the application's reading session.
    val dataProvider: DataProvider
        get() = reader.document ?: AppRegistry.application.dataProvider!!

    /** The position shown now. */
    abstract val currentPosition: ReaderEntry

    /** Fills the views from the open document. */
    abstract fun populate()

    abstract fun moveToPosition(pos: Int)

    /** Returns true when the key is consumed. */
    open fun handleKeyEvent(event: KeyEvent): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populate()
        isReady = true
    }

    /** Called by the activity when the fragment is removed or the screen finishes. */
    open fun release() {
        onProgressCommitted()
    }

    /** Stores the current position in the document's record, off the main thread. */
    open fun onProgressCommitted() {
        val provider = dataProvider
        val document = provider.document
        if (!provider.hasDocument() || document == null) {
            return
        }
        val position = currentPosition
        document.position = position.actualPosition
        document.positionPercent = position.percent
        thread { AppRegistry.database.secondaryDao.update(document) }
    }
}
