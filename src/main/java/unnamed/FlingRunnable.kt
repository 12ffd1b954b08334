package unnamed

import briretro.reedy.feat.reader.content.ContentControllerView

/**
 * One frame of a fling in a ContentControllerView: moves the scroll to the scroller's position
 * (shifted by the height that section loads and trims added since the fling began), loads the
 * sections around it, and runs again on the next frame until the scroller stops.
 */
class FlingRunnable(private val view: ContentControllerView) : Runnable {
    override fun run() {
        val scroller = view.scroller
        if (!scroller.computeScrollOffset()) {
            return
        }
        view.scroll = scroller.currY + view.scrollCorrection
        view.loadAroundProgress(null)
        if (!scroller.isFinished) {
            view.postOnAnimation(this)
        }
    }
}
