/*
 * Rewrites the head of an extracted article's jsoup Document into a fixed set of summary tags and
 * can also add a visible header, cover figure and page navigation to the article body. The
 * constructor does everything. It first resolves field values from the LinkData, the raw title,
 * the direction and the locale. Then, for each field that has a value, it removes the head's
 * matching meta entries, queues a replacement element, and prepends the queued elements in order.
 * Finally it optionally runs addHeader and makes sure the document's body is the given article
 * element. trimText and formatDate are helpers that the constructor and addHeader depend on.
 */
package unnamed

import briretro.reedy.R
import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Collector
import org.jsoup.select.Elements
import org.jsoup.select.Evaluator
import org.jsoup.select.QueryParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.UrlUtilsKt.parseUrl

/**
 * Removes every element whose meta key matches [cb], detaching it from its parent as well.
 */
private inline fun Elements.removeMetaWhen(cb: (Element) -> Boolean) {
	// Uses an explicit iterator so that matching entries can be dropped from this Elements list
	// while it is being iterated.
	val iterator = this.iterator()
	while (iterator.hasNext()) {
		val element = iterator.next()
		try {
			if (cb(element)) {
				// Detaching from the DOM and removing from the list are separate steps: the first
				// changes the document, the second keeps later passes over the same list from
				// seeing the element again.
				if (element.parent() != null) {
					element.remove()
				}
				iterator.remove()
			}
		} catch (e: Throwable) {
			// A throwing predicate or removal is logged, and the loop moves on to the next element
			// instead of aborting the whole cleanup.
			Log.e("ReadabilityResult", "Error in Elements.removeMetaWhen(cb): $e", e)
		}
	}
}

/**
 * Builds article summary `<meta>` tags and header elements.
 */
class MetaTagBuilder(readability: ArticleExtractor, metadata: LinkData, rawTitle: String?, rawDirection: String?, locale: Locale?, articleContent: Element) {
	val locale: Locale?
	val body: Element
	val document: Document
	val title: String?
	val author: String?
	val authorUrl: String?
	val description: String?
	val coverImage: String?
	val nextPage: Link?
	val prevPage: Link?
	var publishedDate: Calendar?
	var modifiedDate: Calendar?
	val direction: String?
	
	init {
		this.locale = locale
		this.body = articleContent
		
		// All created elements come from this document, and the head and body edits below are
		// applied to it in place.
		this.document = readability.document
		
		this.title = trimText(rawTitle)
		// The author value is taken from metadata.resolvedUrl and cleaned by trimText, while
		// authorUrl is taken unchanged from metadata.url.
		this.author = trimText(metadata.resolvedUrl)
		this.authorUrl = metadata.url
		this.description = metadata.description?.trim().emptyToNull()
		
		// First usable image candidate that is not a placeholder
		var cover: String? = null
		// Walks categories and then tags, and the labelled break stops both loops at the first
		// non-blank entry that parseUrl accepts and whose normalizedPath is not "blank.jpg".
		search@ for (arr in arrayOf(metadata.categories, metadata.tags)) {
			for (el in arr) {
				val txt: String? = el.trim().emptyToNull()
				if (txt != null) {
					val uri:ParsedUrl? = parseUrl(txt)
					if (uri!=null && !uri.normalizedPath.equals("blank.jpg", ignoreCase=true)) {
						cover = txt
						break@search
					}
				}
			}
		}
		this.coverImage = cover
		
		nextPage = metadata.primaryLink
		prevPage = metadata.fallbackLink
		// NOTE: Order is important (We want to prefer creation date over modification date)
		publishedDate = metadata.createdAt
		// If createdAt is null, expiresAt is used as the published date.
		if (publishedDate == null) {
			publishedDate = metadata.expiresAt
		}
		modifiedDate = metadata.expiresAt
		// If expiresAt is null, modifiedDate becomes the same Calendar object as publishedDate;
		// the identity checks further down rely on this to skip a duplicate modified tag.
		if (modifiedDate == null) {
			modifiedDate = publishedDate
		}
		this.direction = trimText(rawDirection)
		
		val doc: Document = document
		val html: Element = ElementUtils.getHeadSafely(doc)
		// children() is taken once here, so every removeMetaWhen pass below checks only the head's
		// direct children from this list.
		val head: Elements = html.children()
		val elements = ArrayList<Element>()
					
		// Every existing charset or content-type declaration is removed from both the document and
		// the article body, so the utf-8 charset meta queued next is the only one left.
		val eval: Evaluator = QueryParser.parse("meta[http-equiv=content-type], meta[charset]")
		Collector.collect(eval, doc).remove()
		Collector.collect(eval, this.body).remove()
		
		doc.createElement("meta").apply{
			attr("charset", "utf-8")
			elements.add(this)
		}
		
		if (this.title != null) {
			val titleS: Elements = html.getElementsByTag("title")
			// An existing title element is reused when present; only its text is replaced.
			val title: Element = titleS.first() ?: doc.createElement("title")
			// Each block below follows the same pattern: remove the head entries whose lower-cased
			// meta key is one of the listed aliases, then queue one canonical tag. Elements with
			// no meta key are kept.
			head.removeMetaWhen {
				el: Element -> val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				key == "og:title" || key == "twitter:title" ||
						key == "title" || key == "hdl" || key == "dc.title" || 
						key == "dc:title" || key == "cs:title" || key == "relap-title" ||
						key == "weibo:article:title" || key == "weibo:webpage:title" ||
						key == "sailthru.title" || key == "article:title"
			}
			title.text(this.title)
			elements.add(title)
		}
	
		if (this.author != null || this.authorUrl != null) {
			head.removeMetaWhen {
				el: Element -> val key:String  = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				key == "author" || key == "cs:author" || key == "blogger_name" ||
						key == "sailthru.author" || key == "og:article:author" || 
						key == "shareaholic:article_author_name" || 
						key == "article:author_name" ||key == "article:author"
			}
			
			if (this.author != null) {
				doc.createElement("meta").apply{
					attr("name", "author")
					attr("content", this@MetaTagBuilder.author)
					elements.add(this)
				}
			}
			if (this.authorUrl != null) {
				doc.createElement("link").apply{
					attr("rel", "author")
					attr("href", this@MetaTagBuilder.authorUrl)
					// The author link carries the author name as its title only when a name
					// exists, so a URL-only author gives a bare rel=author link.
					if (this@MetaTagBuilder.author!=null) {
						attr("title", this@MetaTagBuilder.author)
					}
					elements.add(this)
				}
			}
		}
		
		if (this.description != null) {
			head.removeMetaWhen {
				el: Element -> val key:String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				key in arrayOf(
					"og:description", "twitter:description", "description", "lp",
							"abstract", "content", "relap-description", "dc.description", "dc:description",
							"dc.description.abstract", "weibo:article:description",
							"weibo:webpage:description", "dcterms.abstract", "sailthru.description",
							"article:description"
				)
			}
			
			doc.createElement("meta").apply{
				attr("name", "description")
				attr("content", this@MetaTagBuilder.description)
				elements.add(this)
			}
		}
		
		if (this.coverImage != null) {
			head.removeMetaWhen {
				el: Element -> val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				key in arrayOf(
					"og:image", "og:image:url", "og:image:secure_url",
						"article:image", "xlarge", "image",
						"twitter:image", "twitter:image:src", "relap-image",
						"shareaholic:image", "sailthru.image.full", "sailthru.image",
						"thumbnail", "thumbnailurl", "thumbnail_150", "sailthru.image.thumb"
				)
			}
			
			doc.createElement("meta").apply{
				attr("property", "og:image")
				attr("content", this@MetaTagBuilder.coverImage)
				elements.add(this)
			}
		}
		
		locale?.let {
			val lang:String? = it.country
			// An English locale without a country carries no useful information
			if (!LocaleParser.isEnglish(it) || (lang!=null && !lang.isEmpty())) {
				head.removeMetaWhen {
					el: Element -> val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
					key in arrayOf(
						"og:locale", "og:locale:alternate", "inlanguage", "lang", "language",
								"content-language", "dc.language", "dc:language",
								"dcterms.language", "shareaholic:language"
					)
				}
				
				doc.createElement("meta").apply{
					attr("property", "og:locale")
					attr("content", it.toString()) // e.g. "zh_TW"
					elements.add(this)
				}
			}
		}
		
		// Only existing head entries with the key "next" are replaced; the new link keeps the Link
		// text as its title when that text is not null.
		if (this.nextPage != null) {
			head.removeMetaWhen(cb = { el ->
				val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				"next"==key
			})
			// Append new tags
			doc.createElement("link").apply{
				attr("rel", "next")
				attr("href", this@MetaTagBuilder.nextPage.href)
				if (this@MetaTagBuilder.nextPage.text!=null) {
					attr("title", this@MetaTagBuilder.nextPage.text)
				}
				elements.add(this)
			}
		}
		
		if (this.prevPage != null) {
			head.removeMetaWhen(cb = { el ->
				val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				"prev"==key
			})
			// Append new tags
			doc.createElement("link").apply{
				attr("rel", "prev")
				attr("href", this@MetaTagBuilder.prevPage.href)
				if (this@MetaTagBuilder.prevPage.text!=null) {
					attr("title", this@MetaTagBuilder.prevPage.text)
				}
				elements.add(this)
			}
		}
		
		val published: Calendar? = this.publishedDate
		// A published tag is written whenever a published date was resolved, including one that
		// came from the expiresAt fallback.
		if (published != null) {
			head.removeMetaWhen(cb = { el ->
				val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				key in arrayOf(
					"article:published_time", "pdate", "dat", "date",
					"datepublished", "displaydate", "dc.date", "dc:date", "creationdate",
					"xap:metadatadate", "created", "cxenseparse:recs:publishtime",
					"data_publicacao", "datecreated", "dc.date.created", "dc.date.issued",
					"dcterms.created", "dcterms.date", "sailthru.date",
					"shareaholic:article_published_time"
				)
			})
			
			// Append new tags
			doc.createElement("meta").apply{
				attr("property", "article:published_time")
				attr("content", published.toIso8601())
				elements.add(this)
			}
		}
		
		val modified: Calendar? = this.modifiedDate
		// This check uses equals, so the modified aliases are removed whenever the two dates
		// differ in value.
		if (modified != null && modified != published) {
			head.removeMetaWhen(cb = { el ->
				val key: String = el.getMetaKeyNameLowerCase() ?: return@removeMetaWhen false
				key in arrayOf(
					"udate", "datemodified", "moddate", "sourcemodified",
					"dc.date.modified", "og:updated_time", "shareaholic:article_modified_time",
					"article:updated_time", "article:modified_time", "last-modified"
				)
			})
			
			// A new modified_time tag is written only when modified is a different object and
			// strictly later than published. Earlier dates, or a missing published date, leave the
			// modified aliases removed with no replacement.
			if (published!=null && modified !== published &&
					modified.compareTo(published)>0) {
				// Append new tags
				doc.createElement("meta").apply{
					attr("property", "article:modified_time")
					attr("content", modified.toIso8601())
					elements.add(this)
				}
			}
		}
		
		val _lang:String? = locale?.language
		if (this.direction!=null || _lang!=null) {
			val html2:Element = ElementUtils.getBodySafely(doc)
			// The direction and lang attributes go on every top-level element of the document,
			// normally <html>, and also on the document body and the article body.
			for (i in 0 until doc.childNodeSize()) {
				val el: Node = doc.childNode(i)
				if (el !is Element) {
					continue
				}
				if (this.direction!=null) {
					el.attr("dir", this.direction)
				}
				if (_lang!=null) {
					el.attr("lang", _lang)
				}
			}
			if(this.direction!=null) {
				html2.attr("dir", this.direction)
				// The article body gets the attributes too, because it may replace html2 at the
				// end of the constructor, and html2's attributes would then be lost.
				body.attr("dir", this.direction)
			}
			if(_lang!=null) {
				html2.attr("lang", _lang)
				body.attr("lang", _lang)
			}
		}
		
		// Insert elements at the beginning, keeping their order
		var i = elements.size-1
		// Prepending in reverse keeps the queue order. For example, queued [charset, title,
		// author] is inserted as author, then title, then charset, which leaves charset, title,
		// author at the top of the head.
		while (i>=0) {
			html.prependChild(elements.get(i))
			i--
		}
		
		// addHeader runs after the head is rebuilt but before the body swap, and it changes
		// this.body in place.
		if (readability.debugMode) {
			addHeader(readability)
		}
		
		// Ensure <body>
		val html2:Element = ElementUtils.getBodySafely(doc)
		// If the article element is itself a <body>, it replaces the document body. Otherwise the
		// existing body is emptied and the article element becomes its only child.
		if (html2 !== body) {
			if (ElementUtils.hasTagName(this.body, "body")) {
				html2.replaceWith(this.body)
			} else {
				ElementUtils.clearChildren(html2)
				html2.appendChild(this.body)
			}
		}
	}
	
	/**
	 * Normalises whitespace, then strips leading and trailing separator characters such as "|",
	 * "-", "/", "." and dashes. For example, "-- Hello |" gives "Hello". Null, empty or
	 * all-separator input gives null.
	 */
	fun trimText(s:String?):String? {
		if (s==null||s.isEmpty()) {
			return null
		}
		val r:CharSequence = StringUtil.normaliseWhitespace(s).trim()
		var len:Int = r.length-1
		var off:Int = 0
		var state = 0
		while (off<=len) {
			// state 0 advances off from the left until it finds a non-separator, then state 1
			// moves len in from the right; the loop ends when len reaches a non-separator or
			// passes off.
			val c:Char = r[if (state==0) off else len]
			val space = c==' '||c=='\\'||c=='_'||c=='|'||c=='~'||c=='\u2010'||
							c=='\u2043'||c=='\u2212'||c==','||c=='-'||
							c=='.'||c=='/'||c=='\u2012'||c=='\u2013'||c=='\u2014'||
							c== '\u2015'
			if (state==0) {
				if (space) {
					off++
				} else {
					state = 1
				}
			} else {
				if (space) {
					len--
				} else {
					break
				}
			}
		}
		
		// If every character was a separator, off ends one past len, the slice is empty, and
		// emptyToNull turns it into null.
		return r.subSequence(off, len+1).toString().trim().emptyToNull()
	}
	
	/**
	 * Adds visible elements to this.body: a header with the title, author and dates, a cover
	 * figure, and prev/next links. Each part is added only when the body HTML does not already
	 * seem to contain that value.
	 */
	fun addHeader(readability:ArticleExtractor) {
		var body_text:String = this.body.html().trim()
		val title:String? = this.title
		val _author:String? = this.author
		if (title != null || _author != null) {
			val body_text_html:String = this.body.html().trim()
			// true when the value is missing from the start of the body
			val contains_title:Boolean = title != null && !body_text_html.containsInRange(title, 0, 1024, true)
			// The author is also left out when the title already contains it, ignoring case.
			val contains_auth:Boolean = _author != null && !body_text_html.containsInRange(_author, 0, 1024, true) &&
					(title == null || !title.contains(_author, ignoreCase=true))
			if (contains_title||contains_auth) {
				// Add header before body contents
				val h:Element = body.prependElement("header")
				h.attr("class", "rdbl-header")
				// Now add attributes
				h.attr("dir", this.direction ?: "auto")
				if (contains_title) {
					val t:Element = h.appendElement("h1")
					t.attr("class", "rdbl-header-title")
					t.attr("dir", this.direction ?: "auto")
					t.text(title)
				}
				
				val published:Calendar? = publishedDate
				if (contains_auth || published != null) {
					val addr:Element = h.appendElement("address")
					addr.attr("class", "rdbl-header-info")
					addr.attr("dir", this.direction ?: "auto")
					if (contains_auth) {
						val authorLink:String? = this.authorUrl
						val tn:String = if (authorLink != null) "a" else "span"
						val s:Element = addr.appendElement(tn)
						s.attr("class", "p-author h-card")
						s.attr("rel", "author")
						s.text(_author)
						if (authorLink != null) {
							s.attr("href", authorLink)
							s.attr("target", "_blank")
						}
					}
					// The date is skipped when the shown author text contains the published year
					// as a string, because the author then probably already carries a date.
					if (published != null && (!contains_auth || _author==null ||
						!_author.contains(published.get(Calendar.YEAR).toString()))
					) {
						val date:String = formatDate(readability, published, locale)
						var kv:HashSet<String> = hashSetOf(date)
						// The formatted date and several US-format variants are all searched for
						// in the start of the body; if any is found, no time element is added.
						for (f:String in arrayOf("yyyy.MM.dd", "dd.MM.yyyy", "dd MMM yyyy", "MMMM dd, yyyy", "dd-MMM-yy", "MMM-dd-yyyy", "MM/dd/yy")) {
							kv.add(SimpleDateFormat(f, Locale.US).format(published.time))
						}
						var match:Boolean=false
						for (s:String in kv) {
							if (body_text_html.containsInRange(s, 0, 1024, true)) {
								match = true
								break
							}
						}
						if (!match) {
							if (contains_auth) {
								addr.appendText(" • ")
							}
							var s:Element = addr.appendElement("time")
							s.attr("class", "dt-published")
							s.attr("datetime", published.toIso8601())
							s.text(date)
							val modified:Calendar? = modifiedDate
							// The updated time is shown only for a different, strictly later
							// Calendar whose formatted text differs from the published text, so a
							// same-day edit shows just one date.
							if (modified != null && modified !== published) {
								if (modified.compareTo(published)>0) {
									val date2:String = formatDate(readability, modified, locale)
									if (date2 != date) {
										var str:String? = AppContext.getContext().getString(R.string.updated_at)
										// Falls back to the literal "Updated" if the string
										// resource resolves to null or empty.
										if (str.isNullOrEmpty()) {
											str = "Updated"
										}
										addr.appendText(" • "+str+" ")
										s = addr.appendElement("time")
										s.attr("class", "dt-updated")
										s.attr("datetime", modified.toIso8601())
										s.text(date2)
									}
								}
							}
						}
					}
				}
			}
		}
		// cover image
		if (this.coverImage != null &&
				!body_text.containsInRange(this.coverImage, 0, 6*1024, true) &&
				!body_text.containsInRange("<img", 0, 928, true)) {
			
			// The cover is considered only when its URL is not in the body's leading text and no
			// "<img" appears there. The normalised path is then tried as a second search key.
			val nrm:ParsedUrl? = parseUrl(this.coverImage)
			var img:String? = nrm?.normalizedPath
			// The figure is added when the path is missing, shorter than 8 characters, not
			// accepted by lcExtensionChecked, or not found in the body.
			if (img==null || img.length<8 || img.lcExtensionChecked()==null ||
				!body_text.containsInRange(img, 0, 4*1024, true)
			) {
				var alt:String? = AppContext.getContext().getString(R.string.image_of_cover)
				val f:Element = body.prependElement("figure")
				f.attr("class", "rdbl-cover")
				val i:Element = f.appendElement("img")
				i.attr("class", "rdbl-cover-image")
				i.attr("src", this.coverImage)
				if (alt.isNullOrEmpty()) {
					alt = "Cover image"
				}
				i.attr("alt", alt)
			}
		}
		// navigation
		if (this.nextPage != null || this.prevPage != null) {
			// Links already present near the end of the body are not repeated
			var next_find:Boolean = if (this.nextPage!=null) !body_text.containsInRange(this.nextPage.href, -1536, body_text.length, true) else false
			// The prev link is also dropped when its href equals the next link's href, so the same
			// URL is not listed twice.
			val prev_find:Boolean = if (this.prevPage!=null) !body_text.containsInRange(this.prevPage.href, -1536, body_text.length, true) && this.prevPage.href != this.nextPage?.href else false
			// The aside is appended at the end of the body, with prev listed before next.
			if (next_find||prev_find) {
				val aside:Element = body.appendElement("aside")
				aside.attr("class", "rdbl-navigation")
				
				val ul:Element = aside.appendElement("ul")
				ul.attr("class", "rdbl-navigation-list")
				// Prev page button
				if (prev_find&&prevPage!=null) {
					var s:String? = prevPage.text
					// Only a null text falls back to the string resource; an empty resource result
					// then falls back to the English literal.
					if (s==null) {
						s = AppContext.getContext().getString(R.string.previous_page)
					}
					if (s.isNullOrEmpty()) {
						s = "Previous page"
					}
					val a:Element = ul.appendElement("li").appendElement("a")
					a.attr("rel", "prev")
					a.attr("href", prevPage.href)
					a.attr("target", "_blank")
					a.text(s)
				}
				// Next page button
				if (next_find&&nextPage!=null) {
					var s:String? = nextPage.text
					if (s==null) {
						s = AppContext.getContext().getString(R.string.next_page)
					}
					if (s.isNullOrEmpty()) {
						s = "Next page"
					}
					val a:Element = ul.appendElement("li").appendElement("a")
					a.attr("rel", "next")
					a.attr("href", nextPage.href)
					a.attr("target", "_blank")
					a.text(s)
				}
			}
		}
	}
	
	/**
	 * Picks the locale first: if the given locale is null or English, Locale.US is used when
	 * stripUnlikely is set and the device default otherwise. Any other locale is used as is.
	 */
	fun formatDate(readability:ArticleExtractor, date:Calendar, locale2:Locale?):String {
		val locale:Locale = if (locale2==null||LocaleParser.isEnglish(locale2)) {
			if (readability.stripUnlikely) {
				Locale.US
			} else {
				Locale.getDefault()
			}
		} else {
			locale2
		}
		// English locales skip the Android formatters and go straight to the fixed "MMMM dd, yyyy"
		// pattern below.
		val ascii:Boolean = LocaleParser.isEnglish(locale)
		var str:String? = null
		if (!ascii) {
			val ctx:Context = AppContext.getContext()
			try {
				// The non-English chain is DateUtils, then the context's long date format, then
				// java.text LONG for the chosen locale. Each failure is logged, and the next step
				// is tried while the result is still null or empty.
				str = DateUtils.formatDateTime(ctx, date.timeInMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
			} catch (e:Throwable) {
				Log.e("ReadabilityResult", "Error in android.text.format.DateUtils.formatDateTime: $e", e)
				try {
					str = DateFormat.getLongDateFormat(ctx).format(date.time)
				} catch(e1:Throwable) {
					Log.e("ReadabilityResult", "Error in android.text.format.DateFormat: $e1", e1)
				}
			}
			if (str==null||str.isEmpty()) {
				try {
					str = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, locale).format(date.time)
				} catch(e:Throwable) {
					Log.e("ReadabilityResult", "Error in java.text.DateFormat: $e", e)
				}
			}
		}
		if (str==null||str.isEmpty()) {
			// This is the final fallback for every path that has not produced a string yet. For
			// example, 5 March 2021 under Locale.US gives "March 05, 2021".
			str = SimpleDateFormat("MMMM dd, yyyy", locale).format(date.time)
		}
		return str
	}

	companion object
}
