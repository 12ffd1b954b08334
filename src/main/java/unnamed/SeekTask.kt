package unnamed

/**
 * The read-aloud mode's snippet menu item, run off the main thread: a bookmark of the line at the
 * top is added with its text as the quote, unless one already lies in that line's range. A toast
 * tells which happened. The document is the one the reader handed to the model as its delegate.
 */
class SeekTask(
        private val model: VoiceMenuViewModel,
        private val range: Offset,
        private val progress: ReaderEntry
) : () -> Unit {
    override fun invoke() {
        val dataProvider = model.delegate!!
        val message = if (dataProvider.countExisting(range.start, range.end) > 0) {
            2131689560 // bookmark_exists
        } else {
            dataProvider.saveProgressSnippet(progress)
            2131689558 // bookmark_added
        }
        AsyncKt.uiThreadRaw(false) {
            AppUtilsKt.toastShort(AppContext.get(), message)
        }
    }
}
