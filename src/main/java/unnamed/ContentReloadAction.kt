package unnamed

import briretro.reedy.feat.reader.sr.SRContentControllerView

/**
 * Result of the SR preview's section load: the loaded section joins the preview, and the scroll is
 * redone from the cursor, which loads further sections while the viewport is still short of text.
 */
class ContentReloadAction(private val view: SRContentControllerView) : (Any?) -> Unit {
    override fun invoke(cursor: Any?) {
        if (cursor is SectionCursor) {
            view.contentView.addSection(cursor.section, cursor.sectionId)
            view.scrollToCursor()
        }
    }
}
