package unnamed

import java.util.ArrayList

class HtmlChapterParser : BookSource(Format.HTML, keepPageIndex = true, useWordIndex = true) {
	@JvmField var keepLayout = false
	override fun createSection(tocRef: DocumentNode): Section {
		val texts = tocRef.invisible
		val session = accessor.openSection(tocRef.number, tocRef.total)
		val walker = ChapterWalker(tocRef, this)
		session.setOptions(encoding)
		MarkupParser(walker, accessor = session, keepSections = true, keepStyles = false).execute()
		val blocks: ArrayList<Token> = walker.blocks
		val text = walker.text
		// Invisible entries and chapters without blocks get EMPTY_TOKENS but keep their text.
		val tokens = if (texts || blocks.isEmpty()) EMPTY_TOKENS
		else blocks.toTypedArray()
		return Section(tocRef, text, tokens)
	}

	override fun loadIndex(accessor: SizeProvider, content: ContentWrapper?, ps: ParserSettings?, mime: String?, canCache: CacheCheck): BookInfo {
		// This format's index is never cached.
		canCache.value = false
		val pager = PagerCallback(ps, mime = mime)
		val session = accessor.openSession()
		if (ps != null) session.setOptions(ps)
		val config = ParserConfig(session, content)
		MarkupParser(pager, config, session).execute()
		val n = pager.pageIndex
		// This is set after parsing and before finish, so it matches the content that was just
		// indexed.
		keepLayout = content?.keepLayout ?: false
		n.verify()
		accessor.pageCount = n.pageCount()
		return n
	}

	override fun acceptIndexCache(index: BookInfo, accessor: SizeProvider, content: ContentWrapper?, ps: ParserSettings?, mime: String?): Boolean {
		// A cached index is always accepted. keepLayout is still refreshed because loadIndex does
		// not run in that case.
		keepLayout = content?.keepLayout ?: false
		return true
	}
}
