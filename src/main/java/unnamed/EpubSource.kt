package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import org.jsoup.select.QueryParser
import java.io.File
import java.util.Arrays
import java.util.Collections
import java.util.Locale

class EpubSource : BookSource(Format.EPUB) {
	
	lateinit var zip: ArchiveBase
	
	override fun acceptIndexCache(
		index: BookInfo,
		accessor: SizeProvider,
		bookEntry: ContentWrapper?,
		charsetHolder: ParserSettings?,
		path: String?,
	): Boolean {
		// Both this method and loadIndex assign zip, which readTocBytes, findZipEntry and the
		// image loaders read.
		zip = accessor.openZip()
		return !zip.isEncrypted
	}
	
	fun readTocBytes(tocRef: DocumentNode): ByteArray {
		val file = tocRef.file ?: throw IllegalStateException("No file for EPUB TocRef!")
		val href = file.path
		val entry = zip.entry(href) ?: run {
			val path = "$basePath/$href"
			// If the href is not an entry on its own, it is retried relative to the package
			// directory.
			zip.entries()[path] ?: throw NullPointerException("File is not found for TocRef: $tocRef")
		}
		return entry.readRange(tocRef.subIndex, tocRef.total)
	}
	
	fun findZipEntry(uri: String, tocIndex: Int, decoded: Boolean): ArchiveBase.ArchiveEntryBase? {
		// The fragment is dropped because zip entries are looked up by file path only.
		val href = uri.substringBefore('#')
		zip.findEntry(href.normalizeFilePath('/', false))?.let { return it }
		val entries = zip.entries()
		val hrefNorm = href.separatorsToUnix()
		var entry = findByPath(entries, hrefNorm)
		if (entry != null) return entry
		if (tocIndex >= 0) {
			// Try the entry relative to the directory of the current TOC document
			val base = getTocNodes()[findNodeIndex(tocIndex)].getFile()!!.path.substringBeforeLast('/', "")
			val rootPath = basePath
			val paths = if (rootPath != null && rootPath.isNotEmpty()) {
				arrayOf(if (base.isNotEmpty()) "$rootPath/$base" else rootPath, base)
			} else {
				arrayOf(base)
			}
			for (path in paths) {
				if (path.isNotEmpty()) {
					val filePath = File(path, hrefNorm).path
					entry = entries[filePath.normalizeFilePath('/', false)]
					if (entry != null) return entry
				}
			}
		}
		if (!decoded && hrefNorm.contains('%')) {
			// This recursion happens at most once. With decoded = true the '%' branch is not taken
			// again.
			return findZipEntry(UrlUtilsKt.urlDecode(href), tocIndex, true)
		}
		if (!UrlUtilsKt.isParsableUrl(href)) {
			Logger.info("EpubSource", "Epub file is not found locally for URI: $uri")
		}
		return entry
	}
	
	override fun processHref(uri: String, tocIndex: Int): Resolution {
		handleSpecialUri(uri)?.let { return it }
		
		// Fragment-only URIs and parsable external URLs skip zip lookup and go straight to the
		// base class.
		if (!uri.startsWith('#') && !UrlUtilsKt.isParsableUrl(uri)) {
			val anchor = uri.substringAfter('#', "")
			val hasAnchor = anchor.isNotEmpty()
			if (hasAnchor) {
				findByPath(anchors, uri)?.let { return createLink(it.target, true) }
			}
			val entry = findZipEntry(uri, tocIndex, false)
			if (entry != null) {
				val entryPath = entry.entryPath.separatorsToUnix()
				val basePath = basePath
				val tries = if (basePath != null && basePath.isNotEmpty()) {
					if (entryPath.startsWith(basePath)) {
						// This strips the "basePath/" prefix. For example, basePath "OEBPS" and
						// entryPath "OEBPS/Text/c1.xhtml" try "Text/c1.xhtml" first, then the full
						// path. If nothing follows the prefix, the full path and "" are tried.
						val reverse = entryPath.substring(minOf(basePath.length + 1, entryPath.length))
						if (reverse.isNotEmpty()) arrayOf(reverse, entryPath) else
							arrayOf(entryPath, "")
					} else {
						val inner = "$basePath/$entryPath"
						if (entryPath.startsWith('/')) {
							// A leading '/' is tried as is, then prefixed with basePath, then
							// prefixed after the slash is removed.
							arrayOf(entryPath, inner, "$basePath/${entryPath.trimStart('/')}")
						} else arrayOf(entryPath, inner)
					}
				} else arrayOf(entryPath)
				
				if (hasAnchor) {
					val anchorMap = anchors
					for (path in tries) {
						// Anchors are keyed as "path#anchor", so each path spelling in tries is
						// combined with the anchor.
						anchorMap["$path#$anchor"]?.let { return createLink(it.target, true) }
					}
					// The warning is logged only when no anchor key matched. Resolution then falls
					// back to the document without its anchor.
					logAnchorWarning(uri, anchor)
				}
				
				// Index nodes are searched first, then the TOC nodes
				var tocDoc: DocumentNode? = null
				for (path in tries) {
					tocDoc = index.nodes.firstOrNull { it.getFile()?.path == path }
					if (tocDoc != null) break
				}
				if (tocDoc == null) {
					val nodes = getTocNodes().asList()
					for (path in tries) {
						tocDoc = nodes.firstOrNull { it.getFile()?.path == path }
						if (tocDoc != null) break
					}
				}
				if (tocDoc != null) {
					return createLink(tocDoc.number, hasAnchor)
				}
				Logger.debug(
					"EpubSource",
					"Can't find TOCRef for resolved zip resource: ${entry.entryPath} [uri=$uri]",
					null
				)
				return Resolution()
			}
			if (hasAnchor) {
				uri.substringBefore('#')
				logAnchorWarning(uri, anchor)
			}
			// CFI fragments end here with an empty target instead of going to the base class.
			if (hasAnchor && anchor.startsWith("epubcfi(")) {
				return Resolution()
			}
		}
		return super.processHref(uri, tocIndex)
	}
	
	fun logAnchorWarning(href: String, anchor: String) {
		val text = if (anchor.startsWith("epubcfi("))
			"EPUB Canonical Fragment Identifiers are not supported" else
			"Anchored URI is not resolved via anchor"
		Logger.debug("EpubSource", "$text: $href", null)
	}
	
	override fun loadIndex(
		accessor: SizeProvider,
		bookEntry: ContentWrapper?,
		charsetHolder: ParserSettings?,
		path: String?,
		canCache: CacheCheck,
	): BookInfo? {
		zip = accessor.openZip()
		if (zip.isEncrypted) {
			bookEntry?.reportError("protectedFile")
			return null
		}
		
		val parser = EpubParser(zip, charsetHolder)
		
		// region Package document location
		val container = parser.findResourceByPath("META-INF/container.xml")
		
		var pkgResource: EpubResource? = null
		var pkgPath = ""
		
		if (container != null) {
			try {
				val rootFiles = Jsoup.parse(container.entry.openStream(), null, "", Parser.xmlParser())
					.select("rootfile[full-path]")
				
				// When several root files are declared, the first one with the OPF media type that
				// resolves to a resource wins.
				if (rootFiles.size > 1)
					Logger.info("EpubIndexer", "${rootFiles.size} root files declared in the META-INF/container.xml")
				
				for (rf in rootFiles) {
					val fullPath = rf.attr("full-path")
					
					if (fullPath.isNullOrEmpty()) {
						Logger.debug("EpubIndexer", "META-INF/container.xml <rootfile> has empty \"full-path\"", null)
						continue
					}
					pkgPath = fullPath
					
					val mime = rf.attr("media-type")
					if (mime != MediaTypes.OPF.name) {
						Logger.debug("EpubIndexer", "META-INF/container.xml <rootfile> has invalid \"media-type\": $mime", null)
						continue
					}
					
					pkgPath = pkgPath.separatorsToUnix()
					pkgResource = parser.findResourceByPath(pkgPath)
					if (pkgResource != null) break
					
					Logger.debug("EpubIndexer", "<rootfile> declared in META-INF/container.xml could not be found [$pkgPath]", null)
					// Retry without surrounding whitespace
					pkgPath = pkgPath.trim()
					pkgResource = parser.findResourceByPath(pkgPath)
					if (pkgResource != null) break
				}
			} catch (e: Throwable) {
				Logger.error("EpubIndexer", "META-INF/container.xml error", e)
			}
		} else {
			Logger.debug("EpubIndexer", "No META-INF/container.xml in EPUB", null)
		}
		
		// region Fallback Package document search
		if (pkgResource == null) {
			// The fixed names are tried in this order: OEBPS/content.opf, OEBPS/Content.opf,
			// EPUB/content.opf, EPUB/Content.opf.
			main@ for (dir in arrayOf("OEBPS", "EPUB")) {
				for (pkgName in arrayOf("content.opf", "Content.opf")) {
					pkgPath = "$dir/$pkgName"
					val found = parser.findResourceByPath(pkgPath)
					if (found != null) {
						Logger.info("EpubIndexer", "content.opf found only by name: $pkgPath")
						pkgResource = found
						break@main
					}
				}
			}
			if (pkgResource == null) {
				// Any ".opf" entry is accepted, matched case-insensitively; the first one in the
				// map's iteration order wins.
				val entry = parser.resources.entries.firstOrNull {
					it.key.endsWith(".opf", true)
				}
				if (entry != null) {
					pkgPath = entry.key
					pkgResource = entry.value
					Logger.info("EpubIndexer", "content.opf found only by extension: $pkgPath")
				}
			}
		}
		if (pkgResource == null)
			throw PackageInfoResult("Couldn't find content.opf in EPUB")
		// endregion
		// endregion
		
		// Directory of the package document is the base path of the book
		val basePath = pkgPath.substringBeforeLast('/', "")
		if (basePath.isNotEmpty()) {
			parser.info.bookId = basePath
			parser.basePath = "$basePath/"
		}
		
		val pkgHref = pkgResource.href
		val pkg = Jsoup.parse(pkgResource.entry.openStream(), null, "", Parser.xmlParser())
			.selectFirst("> package, opf|package")
		
		// region Encrypted resources
		val encryption = parser.findResourceByPath("META-INF/encryption.xml")
		if (encryption != null) {
			try {
				val encPath = encryption.href
				val encXml = Jsoup.parse(encryption.entry.openStream(), null, "", Parser.xmlParser())
				// Pretty printing is off, so the outerHtml appended below carries no added
				// indentation before whitespace is collapsed.
				encXml.outputSettings(Document.OutputSettings().prettyPrint(false))
				
				val encryptedEntries = ElementUtils.selectNsTag(encXml, "EncryptedData", "enc")
				val encryptionKeys = ElementUtils.selectNsTag(encXml, "EncryptedKey", "enc")
				
				Logger.info("EpubIndexer", "${encryptedEntries.size} encrypted entries in EPUB!, ${encryptionKeys.size} keys")
				// Equal descriptions share one string instance
				val encryptedWith = HashMap<String, String>()
				for (entry in encryptedEntries) {
					val cipherData = ElementUtils.selectNsTag(entry, "CipherData", "enc").firstOrNull()
						?.firstElementChild()
					if (cipherData == null) {
						Logger.info("EpubIndexer", "No <CipherReference> found in <EncryptedData>:  $entry")
						continue
					}
					val evaluator = QueryParser.parse("CipherReference, enc|CipherReference")
					if (!evaluator.matches(cipherData.root(), cipherData)) {
						Logger.info("EpubIndexer", "Unexpected child of <CipherData>: <${cipherData.tag()}>")
						continue
					}
					val uri = ElementUtils.nsAttr(cipherData, "URI", "enc")
					if (uri.isNullOrEmpty()) {
						Logger.info("EpubIndexer", "Invalid <CipherReference>:  $cipherData")
						continue
					}
					val res = parser.findResourceRelative(uri, encPath)
					if (res == null) {
						Logger.info("EpubIndexer", "Unknown encrypted resource: $uri")
						continue
					}
					val encryptionMethod = ElementUtils.selectNsTag(entry, "EncryptionMethod", "enc").firstOrNull()
					val encryptionProperties = ElementUtils.selectNsTag(entry, "EncryptionProperties", "enc").firstOrNull()
					val keyInfo = ElementUtils.selectNsTag(entry, "KeyInfo", "ds").firstOrNull()
					
					var algorithm = encryptionMethod?.let { ElementUtils.nsAttr(it, "Algorithm", "enc") }
					if (algorithm != null && algorithm.startsWith("http://www.w3.org/2001/04/xmlenc#")) {
						algorithm = algorithm.substring(33)
					}
					val builder = StringBuilder(256)
					builder.append(algorithm)
					if (keyInfo != null) {
						builder.append(": ")
						builder.append(keyInfo.outerHtml())
						
						val retrievalMethod = ElementUtils.selectNsTag(keyInfo, "RetrievalMethod", "ds").firstOrNull()
						if (retrievalMethod != null) {
							val keyUri = ElementUtils.nsAttr(retrievalMethod, "URI", "ds")
							// A bare "#" has no id after it and is ignored.
							if (keyUri != null && keyUri.startsWith('#') && keyUri.length > 1) {
								// keyUri keeps its leading '#', so a RetrievalMethod URI of "#k1"
								// is looked up as "EncryptedKey#k1".
								val key = ElementUtils.selectNsTag(encXml, "EncryptedKey$keyUri", "enc").firstOrNull()
								if (key != null) {
									builder.append(key.outerHtml())
								}
							}
						}
					}
					
					// Whitespace is collapsed so that the same method and key, indented
					// differently in the XML, produce one equal description string.
					val methodName = builder.toString()
						.replace(">\\s+<".toRegex(), "><")
						.replace("\\s+".toRegex(), " ")
					// Only the first resource with a given description is logged. Every later
					// match reuses that stored instance.
					val existingKey = encryptedWith[methodName]
					if (existingKey == null) {
						encryptedWith[methodName] = methodName
						Logger.debug("EpubIndexer", "$uri is encrypted with: $methodName", null)
					}
					res.encryptedWith = existingKey ?: methodName
				}
			} catch (e: Throwable) {
				Logger.error("EpubIndexer", "META-INF/encryption.xml error", e)
			}
		}
		// endregion
		
		// region Guide references
		val guideRefs = pkg!!
			.select("> guide, opf|guide")
			.select("> reference, opf|reference")
		
		// The guide maps are resized and installed on the parser before addReference fills them.
		val guideIds = parser.copyMapWithCapacity(parser.typedResources, guideRefs.size)
		parser.typedResources = guideIds
		val guideRecords = parser.copyMapWithCapacity(parser.guide, guideRefs.size)
		parser.guide = guideRecords
		for (ref in guideRefs) {
			val type = ElementUtils.nsAttr(ref, "type", "opf") ?: continue
			val href = ElementUtils.nsAttr(ref, "href", "opf") ?: continue
			val title = ElementUtils.nsAttr(ref, "title", "opf")
			parser.addGuideReference(
				parser.findResourceRelative(href, pkgHref), href,
				type, title, guideRecords, guideIds
			)
		}
		// endregion
		
		// region Manifest: id to resource mapping
		val items = pkg.select("> manifest, opf|manifest")
			.select("> item, opf|item")
		
		val manifestRecords = parser.copyMapWithCapacity(parser.typedResources, items.size)
		parser.typedResources = manifestRecords
		
		for (item in items) {
			val href = ElementUtils.nsAttr(item, "href", "opf")
			if (href == null || href.isBlank()) {
				continue
			}
			
			val decHref = UrlUtilsKt.urlDecode(href)
			val res = parser.findResourceRelative(decHref, pkgHref)
			if (res == null) {
				Logger.info("EpubIndexer", "Manifest is referencing resource [$decHref] which could not be found")
				continue
			}
			
			val media = ElementUtils.nsAttr(item, "media-type", "opf")
			if (media != null) {
				res.mediaType = media.lowercase(Locale.getDefault())
			}
			
			val properties = ElementUtils.nsAttr(item, "properties", "opf")
			if (properties != null) {
				// properties is space separated. If several items claim "nav" or "cover-image",
				// the last item in the manifest wins.
				for (mode in properties.split(' ')) {
					if (mode.isBlank()) continue
					when (mode) {
						"nav" -> parser.tocResource = res
						"cover-image" -> parser.coverImage = res
					}
				}
			}
			val id = ElementUtils.nsAttr(item, "id", "opf")
			if (id != null && !id.isBlank()) {
				manifestRecords[id] = res
			}
		}
		// endregion
		
		// region Cover image search
		if (parser.coverImage == null) {
			// A HashSet does not keep insertion order, so the loop below does not visit candidates
			// in the order they were found.
			val coverPaths = HashSet<String>()
			
			val coverByMeta = ElementUtils.findNsAttributeValue(pkg, "meta", "opf", "name", "cover", "content")
			if (coverByMeta != null) {
				// The meta content is usually an item id, sometimes a path
				val coverPath = ElementUtils.findNsAttributeValue(pkg, "item", "opf", "id", coverByMeta, "href")
				coverPaths.add(coverPath ?: coverByMeta)
			} else {
				for (id in arrayOf("coverimage", "cover-image")) {
					val href = ElementUtils.findNsAttributeValue(pkg, "item", "opf", "id", id, "href")
					if (href != null && parser.findResourceRelative(href, pkgHref) != null) {
						coverPaths.add(href)
					}
				}
				if (coverPaths.isEmpty()) {
					val resource = parser.resources.entries.firstOrNull {
						it.value.isImage() && it.key.contains("cover", true)
					}
					if (resource != null) {
						coverPaths.add(resource.key)
					}
				}
			}
			
			val guideCover = ElementUtils.findNsAttributeValue(pkg, "reference", "opf", "type", "cover", "href")
			if (guideCover != null) {
				coverPaths.add(guideCover)
			}
			
			// A cover can be either an image or a document page
			for (uri in coverPaths) {
				val found = parser.findTypedResource(uri, pkgHref)
				if (found == null) {
					Logger.info("EpubIndexer", "Cover resource [$uri] was not found")
					continue
				}
				// An image ends the search. A document is only kept as a fallback, and a later
				// document replaces an earlier one.
				if (found.isImage()) {
					parser.coverImage = found
					break
				}
				if (found.isDocument()) {
					parser.coverFallback = found
				}
			}
		}
		// endregion
		parser.parseMetadata(pkg)
		
		// region Package spine
		val spineElem = pkg.select("> spine, opf|spine").first()
		if (spineElem == null) {
			Logger.debug("EpubIndexer", "Element [spine] not found in package document", null)
		} else {
			if (parser.tocResource == null) {
				parser.tocResource = parser.findResourceForElement(spineElem, pkgHref)
			}
			
			val spineItems = spineElem.select("itemref, opf|itemref")
			// If the spine element has no itemref children, itemrefs from anywhere in the package
			// are used.
			if (spineItems.isEmpty()) {
				spineItems.addAll(pkg.select("itemref, opf|itemref"))
			}
			val spine = ArrayList<SpineItem>(spineItems.size)
			parser.spine = spine
			
			for (element in spineItems) {
				val idref = ElementUtils.nsAttr(element, "idref", "opf")
				if (idref == null || idref.isBlank()) {
					Logger.warn("EpubIndexer", "itemref with missing or empty idref")
					continue
				}
				val res = parser.findTypedResource(idref, pkgHref)
				if (res == null) {
					Logger.warn("EpubIndexer", "resource with id '$idref' not found")
					continue
				}
				val linear = ElementUtils.nsAttr(element, "linear", "opf")
				// A resource stays in the spine even when it is not linear
				if (linear != null) {
					linear.equals("no", ignoreCase = true)
				}
				spine.add(SpineItem(res))
			}
		}
		// endregion
		
		parser.parseNavigation()
		
		// encrypted may already be set by this point. Indexing is then skipped, and the check
		// below returns null.
		if (!parser.encrypted) {
			// region Fallbacks for an empty spine
			if (parser.spine.isEmpty()) {
				val navPoints = parser.navPoints
				if (navPoints.isNotEmpty()) {
					Logger.debug("EpubIndexer", "Generating spine from TOC", null)
					val spine = ArrayList<SpineItem>()
					parser.collectSpine(navPoints, spine)
					if (spine.isNotEmpty()) parser.spine = spine
				}
				if (parser.spine.isEmpty()) {
					val resources = parser.resources
					if (resources.isNotEmpty()) {
						Logger.debug("EpubIndexer", "Generating spine from resource list", null)
						val uriArray = resources.keys.toTypedArray()
						// The generated spine uses case-insensitive path order. Every document in
						// it is marked non-linear.
						Arrays.sort(uriArray, String.CASE_INSENSITIVE_ORDER)
						
						val spineArray = ArrayList<SpineItem>(uriArray.size)
						for (uri in uriArray) {
							val res = resources[uri] ?: continue
							if (res.isDocument()) {
								spineArray.add(SpineItem(res, false))
							} else if (parser.tocResource == null) {
								val mediaType = res.mediaType
								if (mediaType != null && mediaType.contains("ncx")) {
									parser.tocResource = res
								}
							}
						}
						if (spineArray.isNotEmpty()) {
							parser.spine = spineArray
						}
					}
				}
			}
			// endregion
			
			if (parser.coverFallback == null) {
				// The fallback cover is the first spine resource, or the manifest item with id
				// "cover" if the spine is empty.
				parser.coverFallback = parser.spine.firstOrNull()?.resource ?: parser.typedResources["cover"]
			}
			
			val sourceDir = parser.basePath
			val coverImage = parser.coverImage
			if (coverImage != null) {
				val href = coverImage.href
				// For example, sourceDir "OEBPS/" and href "OEBPS/images/c.jpg" give
				// "images/c.jpg". An href without sourceDir is kept unchanged.
				val coverPath = if (sourceDir.isNotEmpty()) href.substringAfter(sourceDir, href) else href
				parser.info.coverPages.add(coverPath)
			}
			
			val navUrlTitles = HashMap<String, HashMap<String, String>>()
			parser.collectNavLabels(parser.navPoints, navUrlTitles)
			
			// region Document indexing
			val bookInfo = parser.info
			val charset = bookInfo.info
			val thread = Thread.currentThread()
			var offset = 0
			
			for (item in parser.spine) {
				val resource = item.resource
				if (!resource.isDocument()) continue
				// This is checked once per spine document, so a long index can be cancelled
				// between documents.
				if (thread.isInterrupted) {
					throw InterruptedException()
				}
				// One encrypted document stops indexing. The book is then flagged as protected and
				// null is returned.
				if (resource.encryptedWith != null) {
					// Spine item is encrypted
					parser.encrypted = true
					break
				}
				var href = resource.href
				
				val titles: Map<String, String> = navUrlTitles[href] ?: Collections.emptyMap()
				if (sourceDir.isNotEmpty() && href.startsWith(sourceDir)) {
					href = href.substring(sourceDir.length)
				}
				val staticSource = resource.entry
				val source = staticSource.createReader()
				source.setOptions(bookInfo.info)
				
				// offset is the sum of the byte lengths of the documents indexed before this one.
				val span = HtmlIndexingHandler(charset, bookInfo, offset, titles, href, standalone = true)
				MarkupParser(span, null, source, false, true, true, false, 0).execute()
				
				var length = staticSource.size
				// If neither the entry nor the stream reports a length, the book is marked as
				// having an unknown length and offset does not advance.
				if (length <= 0) {
					if (source.hasLength()) {
						length = source.sourceLength()
					}
					if (length <= 0) {
						bookInfo.markLengthUnknown()
					}
				}
				if (length > 0) {
					offset += length
					CommonUtils.requirePositive(offset)
				}
			}
			// endregion
		}
		
		if (parser.encrypted) {
			bookEntry?.reportError("protectedFile")
			return null
		}
		
		return parser.info
	}
	
	override fun getCachedImage(uri: String, tocIndex: Int): Bitmap? {
		if (uri.isEmpty()) return null
		
		val entry = findZipEntry(uri, tocIndex, false)
		if (entry != null) {
			return getCachedBitmap(entry.entryPath, uri)
		}
		return super.getCachedImage(uri, tocIndex)
	}
	
	override fun loadImage(
		uri: String,
		tocIndex: Int,
		size: Int,
		callback: ((Bitmap?) -> Unit)?,
	): Bitmap? {
		if (uri.isEmpty()) {
			// The callback is still invoked, with null, so a caller waiting on it gets an answer
			// for an empty URI.
			callback?.invoke(null)
			return null
		}
		
		val entry = findZipEntry(uri, tocIndex, false)
		if (entry != null) {
			bitmapCache.reserve(entry.size)
			
			val load = {
				BitmapFactory.decodeStream(entry.openStream(), null, BitmapFactory.Options())
			}
			val entryPath = entry.entryPath
			// When a callback is given, the bitmap is delivered through it and this method returns
			// null.
			if (callback != null) {
				loadImageWithCallback(entryPath, uri, size, callback, load)
				return null
			}
			return loadBitmap(entryPath, uri, size, load)
		}
		return super.loadImage(uri, tocIndex, size, callback)
	}
	
	override fun createSection(tocRef: DocumentNode): Section {
		val its = ByteArraySource(readTocBytes(tocRef))
		val parser = ChapterWalker(tocRef, this)
		its.setOptions(encoding)
		MarkupParser(parser, null, its, true, false, true, false, 0).execute()
		
		val blocks = parser.blocks
		val text = parser.text
		// Blocks are dropped when the node says to ignore them or when none were collected.
		val spans = if (!tocRef.invisible && blocks.isNotEmpty()) {
			blocks.toTypedArray()
		} else {
			EmptyFragments.EMPTY
		}
		return Section(tocRef, text, spans)
	}
}
