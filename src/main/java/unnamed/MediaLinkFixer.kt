package unnamed

import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.Collector
import org.jsoup.select.Evaluator
import unnamed.UrlUtilsKt.parseUrl

/**
 * The order is the priority: the first attribute present on an element gives its source, so
 * "data-original-src" wins over "src".
 */
@JvmField
val imageAttributes = arrayOf(
	"data-original-src", "data-raw-src", "data-native-src", "data-full-size-image",
	"data-original", "data-large-size-image", "data-large-image",
	"data-high-res-src", "data-hi-res-src", "data-src", "air-image-src",
	"data-asset-url", "data-mediaviewer-src", "rel:bf_image_src", "bf_image_src",
	"src",
	"data-slide-imageurllarge",
	"data-slide-imageurl-large-dims",
	"data-image-url", "data-imgurl", "data-img-src", "data-image-src", "data-image", "data-png",
	"data-slide-imageurl-medium-dims", "data-slide-imageurlthumb",
	"data-slide-imageurl-thumb-dims", "data-thumb", "air-embed-src"
)

/**
 * Fallback sources, read only for an 'img' with none of the attributes above, or for any 'figure'.
 */
@JvmField
val mediaFileAttributes = arrayOf(
	"data-large-file", "data-medium-file", "data-baseurl",
	"data-low-res-src",
	"itemid"
)

@JvmField
val imageExtensions = arrayOf(".jpeg", ".jpg", ".png", ".gif", ".webp", ".svg")

/**
 * Resolves link and media urls of the children of [rootElement], removes useless links and media,
 * replaces simple links with their contents and converts embeddable elements into 'iframe'.
 */
fun ArticleExtractor.fixLinksAndMediaRecursively(rootElement: Element) {
	// Children are walked from last to first, so removing the current child never shifts the index
	// of one still to visit.
	var index: Int = rootElement.childNodeSize()
	// Processing may change the child list, so children are read from a snapshot after the first one
	var childNodesSnapshot: Array<Node>? = null

	fix_it@while (--index >= 0) {
		val element = if (childNodesSnapshot == null) {
			val child = rootElement.childNode(index) as? Element ?: continue@fix_it
			// The snapshot is taken once the first element child has been read; replacements made
			// while processing keep later indices valid.
			childNodesSnapshot = rootElement.childNodes().toTypedArray()
			child
		} else childNodesSnapshot[index] as? Element ?: continue@fix_it

		// Skip elements detached while processing previous siblings
		if (element.parent() == null) {
			continue@fix_it
		}
		val tagName = element.tag().name
		if (tagName in HtmlTags.foreignTags) {
			// Do not process foreign tags deeper
			continue@fix_it
		}
		val isReallyAnchor = tagName == "a"
		if (isReallyAnchor || tagName == "link") {
			var href: String? = ElementUtils.attr(element, "href")
			if (isReallyAnchor && element.hasAttr("data-pin-do")) {
				removeElement(this, element, true)
				continue@fix_it
			}
			if (href == null || href.startsWith("javascript:", true)) {
				val script = href ?: ElementUtils.attr(element, "onclick")
				if (script != null) {
					href = LinkUtils.getJsControlledLocation(this, script)
				}
			}
			// Links carrying a name (for 'a') or an id are kept as targets even when their href is
			// useless.
			val isNotAnchor = !element.isAnchor()
			if (href != null && !href.startsWith("javascript:", true)) {
				if (!href.startsWith('#') && !href.startsWith("mailto:", true)) {
					val resultHref = StringUtil.resolve(element.baseUri(), href)
					element.attr("href", resultHref)
					if (isReallyAnchor && !ContentScorer.hasBadRole(element)) {
						replaceWithImage(this, element, href, resultHref)
					}
				}

				if (isNotAnchor && isReallyAnchor && element.parent() != null
					&& !element.hasClass("sprofile-article-link")
					&& isElementWithoutContent(element, true)) {
					removeElement(this, element, true)
					continue@fix_it
				}
			} else if (isNotAnchor) {
				// If destination path of anchor is empty - then anchor is totally useless
				// Example: <a href="">, <a href="javascript:void();">
				if (!isReallyAnchor || isElementWithoutContent(element, countPics = true)) {
					removeElement(this, element, true)
					continue@fix_it
				}
				// Try to analyze anchor link contents to guess what to do with it
				if (ContentScorer.isUnlikelyCandidate(element, null, null, true) && element.childNodeSize() == 1) {
					// Just text in anchor, thus replace anchor with text
					val child = element.childNode(0)
					// The snapshot still holds the removed anchor, so the child is processed here
					// rather than by the loop.
					element.replaceWith(child)
					if (child is Element) {
						fixLinksAndMediaRecursively(child)
					}
					continue@fix_it
				}
				// Replace anchor with generic element to preserve children contents
				setNodeTag(element, if (ElementUtils.hasBlockChild(element)) "div" else "span")
				element.removeAttr("href")
			} else {
				element.removeAttr("href")
			}
		} else {
			var isImage = tagName == "img"
			val embedFlag = !isImage && tagName.isEmbedTag()
			var src: String? = null

			for (att in imageAttributes) {
				src = ElementUtils.attr(element, att)
				if (src != null) break
			}

			// Reads as (src == null && isImage) || figure, so a 'figure' always scans the fallback
			// attributes.
			if (src == null && isImage || tagName == "figure") {
				for (att in mediaFileAttributes) {
					val fallbackSrc = ElementUtils.attr(element, att)
					if (fallbackSrc != null) {
						src = fallbackSrc
						break
					}
				}
				if (src == null) {
					// Any attribute ending in "-src" is a last resort; a blank value counts as no
					// source.
					src = element.attributes().firstOrNull {
						it.key.endsWith("-src", true)
					}?.value?.trim()?.toString()?.emptyToNull()
				}
			}

			if (isImage || src != null || embedFlag) {
				// Custom tags such as "lazy-img" become real images.
				if (!isImage && tagName.endsWith("-img", true)) {
					element.tagName("img")
					isImage = true
				}

				if (element.className().contains("progressiveMedia-thumbnail", true)) {
					removeElement(this, element, false)
					continue@fix_it
				} else if (src != null && !src.startsWith("blob:", true)
					&& !src.startsWith("javascript:", true) && !src.startsWith("about:", true)) {
					// Anchor and data url sources can't be fixed
					if (!src.startsWith('#') && !src.startsWith("data:", true)) {
						var resolvedSrc: String = StringUtil.resolve(element.baseUri(), src)

						if (!isImage && !embedFlag && tagName != "source") {
							if (!HtmlTags.formControls.contains(tagName)
								&& !ContentScorer.hasBadRole(element)
								&& !replaceWithImage(this, element, src, resolvedSrc)
								&& EmbedCleaner.isGoodEmbedding(element, resolvedSrc)
							) {
								// It is necessary to remove possible children, because 'iframe' is self-closing tag
								element.empty()
								setNodeTag(element, "iframe")
								element.attr("src", StringUtil.resolve(element.baseUri(), resolvedSrc))
								element.attr("frameborder", "0")
								element.attr("allowfullscreen", "allowfullscreen")
								if (!ElementUtils.hasAttr(element, "width")) {
									element.attr("width", "560")
								}
								if (!ElementUtils.hasAttr(element, "height")) {
									element.attr("height", "315")
								}
							}
						} else {
							if (isImage) {
								// An image inside a link to the same image (or to a file of the same type)
								// replaces the link and takes its url as source
								val parentA = element.parent()
								if (parentA != null && ElementUtils.hasTagName(parentA, "a")) {
									val href = parentA.attr("href")
									if (href != null && href.isNotEmpty()) {
										var needMove: Boolean
										val differentUrl: Boolean

										if (href != resolvedSrc) {
											val srcPath = parseUrl(resolvedSrc)?.normalizedPath
											val hrefPath = parseUrl(href)?.normalizedPath

											if (srcPath != null && hrefPath != null) {
												if (hrefPath != srcPath) {
													// No strict match, allow urls of same media type only (by extension)
													val type = srcPath.lcExtensionChecked()
													// Example: "/a/1.jpg" and "/b/2.jpg" match by
													// extension, while ".jpg" and ".png" do not.
													needMove = type != null && hrefPath.lcExtension() == type && ':' !in hrefPath
												} else {
													needMove = true
												}
											} else {
												needMove = false
											}
											differentUrl = true
										} else {
											needMove = true
											differentUrl = false
										}

										// The move is skipped when the link's parent is this
										// image, which would create a cycle.
										if (needMove && parentA.parent() != element) {
											// The image is detached temporarily to test whether
											// the link holds anything besides it.
											val placeholder = replaceWithEmptyNode(element)
											if (!isElementWithoutContent(parentA, true)) {
												// We can't fix this image nesting so just leave everything as is
												placeholder.replaceWith(element)
												needMove = false
											}
										}

										if (needMove) {
											parentA.replaceWith(element)
											if (differentUrl) {
												element.removeAttr("width")
												element.removeAttr("height")
											}
											// The image replaced the link, copy its title into the image
											val titleA = ElementUtils.attr(parentA, "title")
											if (titleA != null && ElementUtils.attr(element, "title") == null
												&& ElementUtils.attr(element, "alt") == titleA) {
												element.attr("title", titleA)
											}
											// The image takes the link url as its source, which
											// also marks the source as changed below.
											resolvedSrc = href
										}
									}
								}
							}

							// Dimensions are dropped when the source changes or when they are too small;
							// valid dropped dimensions are kept in 'data-' attributes
							val srcChanged = ElementUtils.attr(element, "src") != null && element.attr("src") != resolvedSrc
							for (attr in arrayOf("width", "height")) {
								if (element.hasAttr(attr)) {
									val value = ElementUtils.attr(element, attr)
									val num = value?.toIntOrNull()
									// Non-numeric or at most 1 counts as small, e.g. "100%" or "1"
									// is dropped without a 'data-' copy, while "600" with a
									// changed source moves to "data-width".
									val small = value != null && (num == null || num <= 1)
									if (srcChanged || small) {
										element.removeAttr(attr)
										if (!small && value != null) {
											val dataAttr = "data-$attr"
											if (!element.hasAttr(dataAttr)) {
												element.attr(dataAttr, value)
											}
										}
									}
								}
							}

							element.attr("src", resolvedSrc)
						}
					}
				} else if (isImage && ElementUtils.attr(element, "srcset") != null) {
					// An image defined only by 'srcset' is kept
				} else {
					removeElement(this, element, true)
					continue@fix_it
				}
			}
		}

		fixLinksAndMediaRecursively(element)
	}
}

fun Element.isAnchor(): Boolean {
	// Elvis binds tighter than '!=', so this is (name ?: id) != null: true when an 'a' has a name,
	// or any element has an id.
	return (if (tag().name == "a") ElementUtils.attr(this, "name") else null) ?: ElementUtils.attr(this, "id") != null
}

fun replaceWithImage(articleContext: ArticleExtractor, element: Element, originalUrl: String, resolvedUrl: String): Boolean {
	val url = parseUrl(resolvedUrl)
	if (url != null) {
		val urlWithoutFragment = url.pathWithQuery(false)
		if (':' !in urlWithoutFragment) {
			// The extension is matched anywhere in the url, so a ".png" in the query also counts.
			if (!imageExtensions.any { urlWithoutFragment.contains(it, true) }) {
				return false
			}
			// A link with content is never changed; a link without content gets an image appended
			// after being emptied.
			val deep = ElementUtils.hasTagName(element, "a")
			if (isElementWithoutContent(element, true)) {
				element.empty()
			}
			else {
				if (deep) {
					return true
				}
				// Element contains internal content let's check what it is
				val found: Element? = ElementUtils.selectExcludingSelf(element, "img").firstOrNull()
				if (found != null) {
					// For other elements the first nested image receives the url in "data-image",
					// unless one of its attributes already holds it.
					if (!deep) {
						var needUpdate = true
						for (attr in found.attributes()) {
							if (attr.value == originalUrl || attr.value == resolvedUrl) {
								needUpdate = false
								break
							}
						}
						if (needUpdate) {
							found.attr("data-image", resolvedUrl)
						}
						copyImageAttributes(element, found, originalUrl, resolvedUrl)
					}
					return true
				}
				if (deep) {
					assert(false) { "This logic block shouldn't be executed" }
					// Nothing is added when another element of the grandparent already refers to the same url
					val parentA = element.parent() ?: return true
					val grandParent = parentA.parent() ?: return true
					val urlSet = hashSetOf(originalUrl, resolvedUrl)

					val elements = Collector.collect(object : Evaluator() {
						override fun matches(root: Element, element: Element): Boolean {
							for (att in element.attributes()) {
								val attrUrl = att.value?.trim()?.toString()
								if (!attrUrl.isNullOrEmpty() && attrUrl in urlSet) {
									return true
								}
							}
							return false
						}
					}, grandParent)

					elements.remove(element)
					if (elements.isNotEmpty()) {
						return true
					}
				}
			}
			// A non-link element gets the image as its first child, ahead of its existing content.
			val image = if (deep) {
				element.appendElement("img")
			}
			else element.prependElement("img")
			image.attr("src", resolvedUrl)
			copyImageAttributes(element, image, originalUrl, resolvedUrl)
			return true
		}
	}
	return false
}

fun copyImageAttributes(source: Element, image: Element, originalUrl: String, resolvedUrl: String) {
	// An existing alt on the image is kept; otherwise the first caption-like attribute of the
	// source is used.
	var alt: String? = ElementUtils.attr(image, "alt")
	if (alt == null) {

		for (att in arrayOf("data-caption", "data-title", "data-alt", "alt", "caption", "title", "data-credit")) {
			alt = ElementUtils.attr(source, att)
			if (alt != null) {
				image.attr("alt", alt)
				break
			}
		}
	}
	val imageAttributes = image.attributes()

	// Attributes that are never copied into the image
	val set = hashSetOf("alt", "src", "style", "href")

	val sourceAttributes = source.attributes()
	for (att in sourceAttributes) {
		val key = att.key
		val value = att.value
		if (key in set) {
			continue
		}
		// Values equal to either url or to the chosen alt are skipped, and attributes already on
		// the image are never overwritten.
		if (value != resolvedUrl && value != originalUrl && (alt == null || value != alt) && !imageAttributes.hasKey(key)) {
			image.attr(key, value)
		}
	}
}
