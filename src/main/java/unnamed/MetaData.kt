package unnamed

/**
 * What the media session and the notification show about the book being read: title, author and
 * the playback position, estimated in milliseconds from the text offset of the current item.
 */
class MetaData(val worker: TtsWorker)
{
	val book: BookInfo
		get() = worker.dataProvider.cursorManager.index

	// The book's record, as the recent lists show it (BookInfo.title is the original language).
	val dataTitle: String
		get() = CommonUtils.emptyIfNull(worker.dataProvider.documentLabel)

	val dataAuthor: String
		get() = CommonUtils.emptyIfNull(worker.dataProvider.documentInfo)

	val position: Long
		get() = TtsUtils.speechRateToDelay(worker.currentQItem?.cursorStart?.startOffset ?: 0).toLong()
}
