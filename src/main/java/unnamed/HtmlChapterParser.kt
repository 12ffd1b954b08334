/*
 * Parses HTML books. loadIndex runs one indexing pass over the whole source to build and verify a
 * BookInfo. createSection re-parses the sub-range of one table-of-contents entry with a
 * ChapterWalker to collect its text and blocks. keepLayout comes from the ContentWrapper both on a
 * fresh index and when a cached index is accepted.
 */
package unnamed

import java.util.ArrayList

class HtmlChapterParser : BookSource(Format.HTML, lenient = true, web = true) {
	@JvmField var keepLayout = false
	override fun createSection(tocRef: DocumentNode): Section {
		val texts = tocRef.invisible
		val session = accessor.subSource(tocRef.number, tocRef.total)
		val walker = ChapterWalker(tocRef, this)
		session.setOptions(encoding)
		MarkupParser(walker, source = session, fragment = true, measureOnly = false).execute()
		val blocks: ArrayList<Token> = walker.blocks
		val text = walker.text
		// Invisible entries and chapters without blocks get EmptyFragments.EMPTY but keep their text.
		val tokens = if (texts || blocks.isEmpty()) EmptyFragments.EMPTY
		else blocks.toTypedArray()
		return Section(tocRef, text, tokens)
	}

	override fun loadIndex(accessor: SizeProvider, content: ContentWrapper?, ps: ParserSettings?, mime: String?, canCache: CacheCheck): BookInfo {
		// Clears canCache.value on every fresh load.
		canCache.value = false
		val pager = HtmlIndexingHandler(ps, baseHref = mime)
		val session = accessor.openSource()
		if (ps != null) session.setOptions(ps)
		val config = ParserConfig(session, content)
		MarkupParser(pager, config, session).execute()
		val n = pager.index
		keepLayout = content?.keepLayout ?: false
		n.verify()
		// The accessor's size becomes the end of the indexed content.
		accessor.size = n.contentEnd()
		return n
	}

	override fun acceptIndexCache(index: BookInfo, accessor: SizeProvider, content: ContentWrapper?, ps: ParserSettings?, mime: String?): Boolean {
		keepLayout = content?.keepLayout ?: false
		return true
	}
}
