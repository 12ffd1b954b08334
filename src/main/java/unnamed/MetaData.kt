package unnamed

/**
 * What the media session and the notification show about the book being read: title, author and
 * the playback position, estimated in milliseconds from the text offset of the current item.
 */
class MetaData(val worker: TtsWorker)
{
	val book: BookInfo
		get() = worker.dataProvider.cursorManager.index

	val dataTitle: String
		get() = CommonUtils.emptyIfNull(book.title)

	val dataAuthor: String
		get() = CommonUtils.emptyIfNull(book.authors)

	val position: Long
		get() = TtsUtils.speechRateToDelay(worker.currentQItem?.cursorStart?.startOffset ?: 0).toLong()
}
