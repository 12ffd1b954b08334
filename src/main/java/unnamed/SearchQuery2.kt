/*
 * Turns a search string into an array of SearchToken objects and counts used for matching. The
 * normalized query is cut at separator characters, and each piece is split by grapheme into parts
 * whose mode is 0 for letters, 1 for digits and 2 otherwise, with letter runs also split where the
 * case changes. A one-part piece becomes one token, a longer piece an Alternation holding its kept
 * parts. Finally, equal tokens are grouped and each token's mode is set from the size of its
 * group.
 */
package unnamed

import java.text.BreakIterator
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.max
import unnamed.DebugFormatKt.debugFull

class SearchQuery2(
	queryString: String,
	val locale: Locale,
) {
	/**
	 * Normalized form of queryString; every token text is cut from it.
	 */
	@JvmField val query: String
	@JvmField var tokens: Array<SearchToken> // never empty

	/**
	 * One per single-part token plus one per kept part of each Alternation; only the constructor
	 * changes it.
	 */
	var partCount = 0
		private set

	@JvmField val maxTokenSpan: Int

	override fun toString(): String {
		val str = tokens.joinToString(" ")
		// A lone Alternation prints bare; anything else is wrapped, e.g. two tokens x and y give
		// "( x y )".
		return if (tokens.size == 1 && tokens[0] is Alternation) str else "( $str )"
	}

	init {
		query = CommonUtils.normalizeQuery(queryString)
		val tokenList = ArrayList<SearchToken>()
		val frequencyMap = HashMap<SearchToken, ArrayList<SearchToken>>()
		val query = query
		val length = query.length
		var i = 0
		var start = -1
		// Each outer pass yields one token: the inner loop sets start at the first non-separator
		// and stops with i on the next separator or at the end, so "foo bar" yields "foo" and then
		// "bar".
		while (i < length) {
			do {
				if (!CommonUtils.isSeparator(query[i])) {
					if (start < 0) {
						start = i
					}
				} else if (start >= 0) {
					break
				}
			} while (++i < length)
			if (start >= 0) {
				// Append token
				val tokenText = query.substring(start, i)
				val token: SearchToken?
				if (tokenText.isEmpty()) {
					Logger.e("SearchQuery", buildString {
						append("Empty token in: [").append(debugFull(query)).append(']')
					})
					token = null
				} else {
					val parts: Array<TokenPart>
					if (tokenText.isNotEmpty()) {
						// Split into parts of letters, digits and other graphemes,
						// letters also where their case changes
						val iterator = BreakIterator.getCharacterInstance(locale)
						iterator.setText(tokenText)
						var first = iterator.first()
						val partList = ArrayList<TokenPart>()
						val length2 = tokenText.length
						var lastIsLowercase = true
						var lastBound = 0
						var lastMode = -1
						var start2 = first
						// Each pass emits at most one part, from start2 to end2; e.g. "fooBar12"
						// gives "foo" (0), "Bar" (0) and "12" (1), and the pass that reads the "a"
						// after "B" emits nothing because start2 equals end2.
						while (true) {
							var caseBoundary = false
							var m = 2
							var next = first
							var end2 = length2
							while (true) {
								next = iterator.next()
								if (next == BreakIterator.DONE) {
									next = first
									end2 = length2
									break
								}
								val graphemeStart = first
								// The first letter or digit of the grapheme decides its mode
								var isLowercase = true
								m = 2
								var k = graphemeStart
								while (k < next) {
									var codePoint = tokenText[k].code
									// A high surrogate followed by a low one is read as one code
									// point, so letters and digits outside the BMP are classified
									// correctly.
									if (codePoint in 0xD800..0xDBFF && ++k < next) {
										val low = tokenText[k]
										if (low in '\uDC00'..'\uDFFF') {
											codePoint = Character.toCodePoint(codePoint.toChar(), low)
										}
									}
									if (Character.isDigit(codePoint)) {
										m = 1
										isLowercase = true
										break
									}
									if (CommonUtils.isAlphabeticChar(codePoint)) {
										m = 0
										isLowercase = Character.isLowerCase(codePoint)
										break
									}
									k++
								}
								// A part ends where the mode changes or, within letters, where the
								// case flips; caseBoundary is true only for an upper-to-lower
								// flip.
								var isBound = m != lastMode
								if (!isBound && m == 0 && isLowercase != lastIsLowercase) {
									isBound = true
									caseBoundary = isLowercase
								}
								if (isBound) {
									if (lastMode >= 0) {
										// After uppercase letters the last one starts the lowercase part
										if (!caseBoundary) lastBound = graphemeStart
										lastIsLowercase = isLowercase
										// For upper-to-lower the end is the last uppercase letter,
										// so "HTMLParser" splits into "HTML" and "Parser".
										end2 = lastBound
										lastBound = graphemeStart
										break
									}
									lastMode = m
								}
								lastIsLowercase = isLowercase
								lastBound = graphemeStart
								if (next >= length2) {
									end2 = length2
									break
								}
								first = next
							}
							if (lastMode >= 0 && start2 < end2) {
								partList.add(TokenPart(tokenText.substring(start2, end2), lastMode.toByte()))
							}
							if (end2 >= length2) break
							start2 = end2
							first = next
							// The mode of the grapheme that closed the part becomes the mode of
							// the next part.
							lastMode = m
						}
						parts = partList.toTypedArray()
					} else {
						parts = emptyArray()
					}
					if (parts.size > 0) {
						if (parts.size == 1) {
							this.partCount++
							val part = parts[0]
							// A single part spans the whole token text, since parts run back to
							// back from 0 to its length.
							val sToken = SearchToken(part.text, part.mode, this@SearchQuery2, null as Array<SearchToken>?)
							addToMap(frequencyMap, sToken)
							token = sToken
						} else {
							var isTokenNontrivial = false
							val r2 = ArrayList<SearchToken>(parts.size)
							for (i in parts.indices) {
								val part = parts[i]
								// Letter and digit parts are always kept; a mode-2 part is kept if
								// longer than one char, or if its char is in a letter or number
								// category, one of the listed symbols or a currency sign from
								// U+20A0 to U+20CF.
								val isPartStrong = if (part.mode != 2.toByte()) true else {
									val text2 = part.text
									when (text2.length) {
										1 -> {
											val ch = text2[0]
											val category = Character.getType(ch)
											category == Character.UPPERCASE_LETTER.toInt() ||
													category == Character.LOWERCASE_LETTER.toInt() ||
													category == Character.TITLECASE_LETTER.toInt() ||
													category == 4 ||
													category == 5 ||
													category == 25 ||
													category == 26 ||
													category == Character.DECIMAL_DIGIT_NUMBER.toInt() ||
													category == Character.LETTER_NUMBER.toInt() ||
													category == Character.OTHER_NUMBER.toInt() ||
													ch in "#*-/@\\%&" || ch in '\u20a0'..'\u20cf'
										}
										0 -> false
										else -> true
									}
								}
								if (isPartStrong) {
									r2.add(SearchToken(part.text, part.mode, this@SearchQuery2, null as Array<SearchToken>?))
									if (part.mode != 2.toByte()) {
										isTokenNontrivial = true
									}
								}
							}
							if (!isTokenNontrivial) {
								this.partCount++
								val sToken = SearchToken(tokenText, 3, this@SearchQuery2, null as Array<SearchToken>?)
								addToMap(frequencyMap, sToken)
								token = sToken
							} else {
								val safeTokens = r2.toTypedArray()
								for (sToken in safeTokens) {
									addToMap(frequencyMap, sToken)
								}
								this.partCount += safeTokens.size
								// The Alternation holds the whole token text and its kept parts,
								// and both it and each part join frequencyMap; e.g. "a-b" gives
								// parts a, - and b, adding 3 to partCount.
								val fullTokenElement = Alternation(tokenText, safeTokens, this@SearchQuery2)
								addToMap(frequencyMap, fullTokenElement as SearchToken)
								token = fullTokenElement
							}
						}
					} else {
						Logger.e("SearchQuery", buildString {
							append("Token without parts (").append(tokenText).append(") in: [")
							append(debugFull(this@SearchQuery2.query)).append(']')
						})
						token = null
					}
				}
				if (token != null) {
					// position is the token's index in tokens.
					token.position = tokenList.size
					tokenList.add(token as SearchToken)
					start = -1
				}
			}
		}
		this.tokens = tokenList.toTypedArray()
		// If the normalized query holds only separators, no token is made and this throws.
		if (tokens.isEmpty()) {
			throw IllegalStateException("Search tokens array shouldn't be empty")
		}
		// A match spans at most this many tokens: at least 10, for 7 parts 14.
		maxTokenSpan = max(10, partCount * 2)
		// Groups come from SearchToken equality, Alternations included; e.g. a group of three
		// equal tokens sets each one's mode to computeMode(3).
		for (tokensList in frequencyMap.values) {
			val size = tokensList.size
			for (searchToken in tokensList) {
				searchToken.mode = CommonUtils.computeMode(size)
			}
		}
	}

	/**
	 * The first token seen becomes the key of its group; each list starts with room for four.
	 */
	fun addToMap(map: HashMap<SearchToken, ArrayList<SearchToken>>, token: SearchToken) {
		map.getOrPut(token) { ArrayList(4) }.add(token)
	}
}
