package unnamed

/**
 * The normal mode's save-snippet button, run off the main thread: a bookmark of the line at the
 * top is added with its text as the quote, unless one already lies in that line's range. A toast
 * tells which happened.
 */
class SaveSnippetTask(
        private val model: RRFragmentViewModel,
        private val range: Offset,
        private val progress: ReaderEntry
) : () -> Unit {
    override fun invoke() {
        val dataProvider = model.dataProvider!!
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
