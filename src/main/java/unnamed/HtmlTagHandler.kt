/*
 * Sniffs the start of a markup document from parser callbacks and records what it finds in public
 * flags. The first start tag ends the parse: its attributes are read here, the tag is offered to
 * each TagNode in mimesWithXmlTags in list order, and elementSeen, htmlSeen, matchedHandler and
 * unknownTag are set. An HTML doctype also ends the parse, and text, character references and
 * other doctypes stop it once the source position reaches 16384.
 */
package unnamed

import java.util.Locale

class HtmlTagHandler(val mimesWithXmlTags: ArrayList<TagNode>) : ContentHandler() {
	/**
	 * First TagNode that accepted the first start tag; stays null if none did or if the tag did
	 * not end at '>' or '/'.
	 */
	var matchedHandler: TagNode? = null
	var sawText = false
	var doctypeSeen = false
	var elementSeen = false
	var unknownTag = false
	var htmlSeen = false
	var sawCharRef = false
	override fun shouldRecover() = true
	override fun onStartTag(name: ByteBuilder) {
		val ml = parser!!
		// The callback arrives before the attributes are consumed, so this handler reads them from
		// the source itself.
		if (!ml.insideTag) throw IllegalStateException("Should be inside tag (attributes)")
		val im = ml.source
		// Stays null when the tag has no named attribute; a repeated name keeps its last value and
		// an empty name is dropped.
		var attrs: HashMap<String, String?>? = null
		// Collect the attributes up to the end of the start tag
		while (true) {
			val firstByte = im.readNonBlank()
			if (firstByte == '>'.code.toByte() || firstByte == '/'.code.toByte()) break
			val attrName = CommonUtils.obtainByteBuilder()
			val stopByte: Byte = ml.readTagName(attrName, false)
			// A stop byte from 0 to 32 is a space or control byte, so the byte that decides the
			// attribute's kind is the next non-blank one.
			val afterName: Byte = if (stopByte in 0..32) im.readNonBlank() else stopByte
			if (afterName == '='.code.toByte()) {
				im.scanUntilNot('='.code.toByte(), true)
				val quote = im.readNonBlank()
				ml.pendingAttrValue = true
				if (!attrName.isEmpty()) {
					if (attrs == null) attrs = HashMap()
					attrs[attrName.toString()] = textOf(ml.readTagContent())
				}
				attrName.release()
				// The rest of the value is skipped only if readTagContent left it unread.
				if (ml.pendingAttrValue) ml.readAttrValue(null, '/'.code.toByte(), quote)
				continue
			}
			// No '=' follows the name, so it is stored as a value-less attribute mapped to null.
			ml.pendingAttrValue = false
			if (!attrName.isEmpty()) {
				if (attrs == null) attrs = HashMap()
				attrs[attrName.toString()] = null
			}
			attrName.release()
			if (afterName != '>'.code.toByte() && afterName != '/'.code.toByte()) continue
			val i = im.currentByte
			if (i != '>'.code.toByte() && i != '/'.code.toByte()) {
				ml.skipAttributes('/'.code.toByte())
			}
			break
		}
		// Matching happens only when the source sits on the tag's closing '>' or '/'; otherwise
		// only finished is set.
		val current = parser!!.source.currentByte
		if (current == '>'.code.toByte() || current == '/'.code.toByte()) {
			val handlers = mimesWithXmlTags
			for (i in 0 until handlers.size) {
				val handler = handlers[i]
				if (handler.matchesAttributes(name, attrs)) {
					handler.matchesAttributes(name, attrs)
					this.matchedHandler = handler
					break
				}
			}
			elementSeen = true
			if (name.equalsString("html")) {
				htmlSeen = true
			}
			// The flag is set when the name, as written or lowercased, is a key of HtmlTags.knownTags.
			if (this.matchedHandler == null) {
				val tagName = name.toString()
				if (!HtmlTags.knownTags.containsKey(tagName)) {
					if (HtmlTags.knownTags.containsKey(tagName.lowercase(Locale.ROOT))) {
						unknownTag = true
					}
				} else {
					unknownTag = true
				}
			}
		}
		// Set on every path, so the parse never goes past the first start tag.
		parser!!.finished = true
	}

	override fun closeTag(name: ByteBuilder) {
		// Since onStartTag finishes the parse, an end-tag callback is treated as an error.
		throw IllegalStateException("endElement should not be triggered")
	}

	override fun appendData(text: ByteBuilder) {
		sawText = true
		checkBufferLimit()
	}

	override fun onDoctype() {
		val isHtml = parser!!.source
			.startsWith("<!DOCTYPE html", false, true, true)
		if (isHtml) {
			doctypeSeen = true
			parser!!.finished = true
		} else checkBufferLimit()
	}

	// Stops parsing once the first 16 KiB have been read
	fun checkBufferLimit() {
		if (parser!!.source.position >= 16384) parser!!.finished = true
	}

	override fun onCharRef(code: Int) {
		checkBufferLimit()
	}

	override fun onNumericCharRef(code: Int) {
		// onCharRef does not set this flag; both only count toward the size limit.
		sawCharRef = true
		checkBufferLimit()
	}
}
