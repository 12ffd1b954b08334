/*
 * Turns one query word into a search term and looks for it inside a text token, then scores the
 * hit. The constructor sets a base rank from the type and length. For type 0 words longer than two
 * characters it gathers Snowball stems. It adds the Unicode normalization forms and splits every
 * form into graphemes with case variants, giving the variants table and minLength. matchToken
 * walks the token's chars from word start to word start and tries those forms, or runs the
 * compiled pattern in prefix mode. It then weighs the matched span with both similarity metrics
 * and appends a TokenMatch to the MatchBuilder.
 */
package unnamed

import java.text.BreakIterator
import java.text.Normalizer
import java.util.TreeSet
import java.util.regex.Pattern
import org.tartarus.snowball.SnowballProgram
import org.tartarus.snowball.ext.*
import unnamed.DebugFormatKt.debugFull
import unnamed.SearchMatch.MatchBuilder
import unnamed.SearchMatch.TokenMatch

/**
 * type picks the behaviour: 0 lets trailing letters extend a match and adds stems, 1 lets leading
 * and trailing digits extend it, 2 adds nothing and does not set hasRequiredMatch, and 3 takes its
 * start and end rules from its first and last children when it is an Alternation.
 */
open class SearchToken(string: String, @JvmField val type: Byte, query: SearchQuery2, parts: Array<SearchToken>?) {
  @JvmField var parent: Alternation? = null
  @JvmField var position = 0
  @JvmField
  val text: String = string.elevateCase().toString()
  /**
   * Precomputed from text and type, which are the same two fields equals compares, so equal tokens
   * always share a hash.
   */
  val hash: Int
  val stringMetric: Similarity.SimilarityMetric
  val patternMetric = Similarity.SimilarityMetric(text)
  @JvmField var weight = 1f
  @JvmField var mode: Byte = 1
  /**
   * Set only for type 0, where it caps how many trailing letters matchPart may take past a matched
   * form.
   */
  var maxGaps = 0.toShort()
  /**
   * Base weight, 15 to 127, that multiplies the similarity score in matchToken.
   */
  val rank: Byte
  /**
   * One less than the shortest number of chars any form can occupy; it bounds the start positions
   * the search tries.
   */
  var minLength: Int = 0
  /**
   * Indexed as form, then grapheme, then case variant, then chars, and walked in that order by
   * matchPart.
   */
  val variants: Array<Array<Array<CharArray>>>
  val pattern: Pattern
  val prefix: String
  val suffix: String

  init {
    hash = text.hashCode() + type * 31
    stringMetric = Similarity.create(capitalizeFirst(string))
    // A blank string fails here with IllegalStateException, after the string metric has already
    // been created.
    check(string.isNotBlank()) { "string shouldn't be blank" }
    var prefix = ""
    var suffix = ""
    var pattern: String? = null
    var stems: LinkedHashSet<String>? = null
    val end = string.length
    val quoted = Pattern.quote(string)
    val start = "" + quoted + ""
    val matchScore: Int
    when (type.toInt()) {
      0 -> {
        var alternatives = "(" + start + ")"
        val matchType: Int
        if (end > 1) {
          if (end > 2) {
            // Each stemmer is a fresh instance, so setting current and calling stem gives that
            // language's stem with no earlier state; the set drops stems that repeat across
            // languages.
            val stemmers = arrayOf<SnowballProgram>(DanishStemmer(), DutchStemmer(), EnglishStemmer(), FinnishStemmer(), FrenchStemmer(),
                GermanStemmer(), HungarianStemmer(), ItalianStemmer(), NorwegianStemmer(), PorterStemmer(), PortugueseStemmer(),
                RomanianStemmer(), RussianStemmer(), SpanishStemmer(), SwedishStemmer())
            val wordStems = LinkedHashSet<String>()
            stemmers.forEach { stemmer ->
              stemmer.current = string
              stemmer.stem()
              val stem = stemmer.current
              wordStems += stem
            }
            // The word itself is removed, so stems holds only forms that differ from the input.
            wordStems -= string
            if (wordStems.size > 0) {
              alternatives = "" + quoted + "|" + wordStems.map { s -> Pattern.quote(s) }.joinToString("") + ""
            }
            stems = wordStems
          }
          // For a length of 3 this gives max(1,0)+6 = 7; for 5 it gives 3+10 = 13; from length 6
          // on it reaches the cap of 16. The same value goes into the pattern and into maxGaps.
          matchType = Math.min(16, Math.max(end - 2, 0) + end * 2)
          matchScore = 100
        } else {
          matchType = 16
          matchScore = 50
        }
        pattern = StringBuilder().append("").append('(').append(alternatives).append("").append(matchType)
            .append("})").append("").toString()
        maxGaps = matchType.toShortSaturated()
      }
      1 -> {
        if (end > 1) {
          pattern = "" + "((" + start + "" + start + "))" + ""
          matchScore = 100
        } else {
          matchScore = 60
        }
      }
      // A type 2 token of two or more chars ranks 90, a single char above U+007F ranks 60, and a
      // single ASCII char ranks 15.
      2 -> matchScore = if (end > 1) 90 else if (string[0] > '\u007f') 60 else 15
      3 -> {
        if (parts != null && parts.isNotEmpty()) {
          // A composite token takes the prefix of its first part and the suffix of its last part,
          // and these wrap the default pattern built below.
          prefix = parts.first().prefix
          suffix = parts.last().suffix
        }
        matchScore = 127
      }
      else -> {
        Logger.error("SearchToken", "Unexpected token part with type " + type.toInt() + " (" + string + "" + debugFull(query.query) + "]")
        matchScore = 127
      }
    }
    // Every branch yields at most 127, so the byte conversion keeps the value.
    rank = matchScore.toByte()
    val locale = query.locale
    // Ordering and duplicate removal follow LengthThenLexicalComparator, and this order sets the
    // order of the rows in variants.
    val wordForms = TreeSet<String>(LengthThenLexicalComparator.INSTANCE)
    wordForms.addNormalizedForms(string)
    if (stems != null && stems.size > 0) {
      for (stem in stems) {
        wordForms.addNormalizedForms(stem)
      }
    }
    // every form is split into graphemes, each grapheme kept in its lower, upper, title and original case
    val charVariants = LinkedHashSet<String>()
    val formIterator = wordForms.iterator()
    val forms = wordForms.size
    var minLength = 0
    // formIterator moves forward once per array slot, which holds only because the array is sized
    // to the set's current size.
    val variants = Array(forms) {
      val value = formIterator.next()
      val result = ArrayList<Array<CharArray>>(value.length)
      val iterator = BreakIterator.getCharacterInstance(locale)
      iterator.setText(value)
      var graphemeStart = iterator.first()
      var minTermCharLength = 0
      while (true) {
        val graphemeEnd = iterator.next()
        if (graphemeEnd == BreakIterator.DONE) {
          break
        }
        val grapheme = value.substring(graphemeStart, graphemeEnd)
        // The LinkedHashSet keeps the first of any equal variants. For "a" the four adds give only
        // "a" and "A", while a grapheme whose case mapping changes length, such as "ß"
        // upper-casing to "SS", keeps variants of different lengths.
        charVariants.add(grapheme.lowercase(locale))
        charVariants.add(grapheme.uppercase(locale))
        charVariants.add(String(CharArray(grapheme.length) { index -> Character.toTitleCase(grapheme[index]) }))
        charVariants.add(grapheme)
        val variantIterator = charVariants.iterator()
        var minVariantLength = 0
        val caseVariants = Array(charVariants.size) {
          val chars = variantIterator.next().toCharArray()
          // Tracks the shortest variant of this grapheme, because a match may use any of them.
          if (minVariantLength <= 0 || chars.size < minVariantLength) {
            minVariantLength = chars.size
          }
          chars
        }
        result.add(caseVariants)
        // The sum of the shortest variants is the fewest chars this form can cover in the token.
        minTermCharLength += minVariantLength
        // The set is reused for the next grapheme, so it must be empty before the four adds.
        charVariants.clear()
        graphemeStart = graphemeEnd
      }
      // minLength ends as the smallest such total over all forms.
      if (minLength <= 0 || minTermCharLength < minLength) {
        minLength = minTermCharLength
      }
      result.toTypedArray()
    }
    // A zero total is only logged, and construction goes on with minLength clamped to 0.
    if (minLength <= 0) {
      Logger.logThrowable("SearchToken", ArithmeticException("minTermLength <= 0: $minLength"))
    }
    // Example: a shortest form of 4 chars gives minLength 3, and matchToken then tries starts only
    // below cpLength minus 3.
    this.minLength = Math.max(minLength - 1, 0)
    this.variants = variants
    // Types that set no pattern above fall back to the quoted word, wrapped in the composite
    // prefix and suffix.
    this.pattern = Pattern.compile(pattern ?: (prefix + "((" + start + "))" + suffix), 0)
    this.prefix = prefix
    this.suffix = suffix
  }

  private fun TreeSet<String>.addNormalizedForms(string: String) {
    // Adds the raw string, then its NFC, NFD, NFKC and NFKD forms, and addVariant drops any that
    // repeat.
    addVariant(string)
    Normalizer.Form.values().forEach { form ->
      val normalized = Normalizer.normalize(string, form)
      addVariant(normalized)
    }
  }

  private fun TreeSet<String>.addVariant(string: String) {
    // For type 0 the set keeps only forms that are not case-sensitive prefix extensions of each
    // other. With "run" present, "running" is skipped; adding "run" when "running" is present
    // removes "running" and adds "run".
    if (contains(string)) {
      return
    }
    if (type.toInt() == 0) {
      iterator().run {
        while (hasNext()) {
          val word = next()
          if (string.startsWith(word, false)) {
            return
          }
          if (word.startsWith(string, false)) {
            remove()
          }
        }
      }
    }
    add(string)
  }

  override fun equals(other: Any?): Boolean {
    // Tokens are equal by type and text only, so parent, position and weight do not matter for set
    // membership, such as in matchBuilder.tokens.
    if (this === other) {
      return true
    }
    if (other !is SearchToken) {
      return false
    }
    return type == other.type && text == other.text
  }

  override fun hashCode(): Int {
    return hash
  }

  override fun toString(): String {
    return text
  }

  fun getScore(): Double {
    // With a parent at position 2 that has 4 children, a child at position 1 scores 2 + 1/4 * 1 =
    // 2.25; without a parent the score is just position.
    val parentToken = parent
    return if (parentToken == null) position.toDouble() else parentToken.position.toDouble() + 1 / parentToken.children.size.toDouble() * position.toDouble()
  }

  open fun matchToken(text: CharSequence, token: TextToken, matchBuilder: MatchBuilder, matchOnlyPrefix: Boolean): Boolean {
    // Both branches fill tokenMatch, or return false, before the shared scoring below. The pattern
    // branch searches the text argument, but the result it builds reads its chars from
    // token.chars.
    var tokenMatch: RegexMatchResult? = null
    if (!matchOnlyPrefix) {
      val queryCodePoints = token.chars
      val cpLength = queryCodePoints.size
      val startType: Byte
      val endType: Byte
      // A composite takes its word-start rule from its first child and its word-end rule from its
      // last child.
      if (type.toInt() == 3 && this is Alternation) {
        startType = children[0].type
        endType = children.last().type
      } else {
        startType = type
        endType = type
      }
      val normalizedScratch = variants
      var startCharCursor = 0
      var atWordStart = true
      // With cpLength 10 and minLength 3, starts 0 through 6 are tried, so even the last start
      // leaves room for 4 chars.
      val startCharLimit = cpLength - minLength

      // Matches one of the token forms at the offset, allowing leading digits and trailing gap letters or digits
      fun matchPart(offset: Int): RegexMatchResult? {
        val tokenText = this.text
        val tokenLength = tokenText.length
        val singleChar = tokenLength <= 1
        val gapLimit = maxGaps
        var cursor = offset
        var matchStart = -1
        var matchEnd = 0
        var subStart = 0
        var subEnd = 0
        var matched = false
        var segments = 0
        var leadingNumeral = false
        var exact = false
        // Until a form has matched, each position tries every form, one grapheme at a time,
        // accepting the first case variant whose chars all equal the token's chars there. If no
        // form fits, only a type 1 start with a multi-char text may go on, by taking digits.
        scan@ while (cursor < cpLength) {
          if (!matched) {
            for (form in normalizedScratch) {
              var formCursor = cursor
              var formMatched = false
              for (grapheme in form) {
                formMatched = false
                for (variant in grapheme) {
                  if (variant.isEmpty()) {
                    continue
                  }
                  var equal = true
                  for (index in variant.indices) {
                    val queryIndex = formCursor + index
                    if (queryIndex >= cpLength || queryCodePoints[queryIndex] != variant[index]) {
                      equal = false
                      break
                    }
                  }
                  if (equal) {
                    formCursor += variant.size
                    formMatched = true
                    break
                  }
                }
                if (!formMatched) {
                  break
                }
              }
              if (formMatched) {
                if (matchStart < 0) {
                  matchStart = cursor
                }
                subStart = cursor
                subEnd = formCursor
                cursor = formCursor
                matchEnd = cursor
                matched = true
                continue@scan
              }
            }
            if (startType.toInt() != 1 || singleChar) {
              return null
            }
          }
          // Joins a surrogate pair into one code point; next then points past both chars.
          val high = queryCodePoints[cursor]
          var codePoint = high.code
          var last = cursor
          if (Character.isHighSurrogate(high)) {
            last = cursor + 1
            if (last < cpLength) {
              val low = queryCodePoints[last]
              if (Character.isLowSurrogate(low)) {
                codePoint = Character.toCodePoint(high, low)
              }
            }
          }
          val next = last + 1
          if (!matched) {
            // Leading digits move matchStart back to the first digit, and the loop retries the
            // forms at the following position.
            if (!Character.isDigit(codePoint)) {
              return null
            }
            if (matchStart < 0) {
              matchStart = cursor
            }
            leadingNumeral = true
            cursor = next
            continue@scan
          }
          when (endType.toInt()) {
            // Up to gapLimit trailing letters stay in the span. While they keep spelling tokenText
            // after an upper-cased copy of the matched chars, subEnd grows with them; the first
            // letter that differs stops that growth for good.
            0 -> if (segments < gapLimit && codePoint.isAlphabeticChar()) {
              if (segments == 0) {
                exact = true
                for (index in 0 until matchEnd - matchStart) {
                  if (queryCodePoints[matchStart + index].code.toUpperCaseSafe().toChar() != tokenText[index]) {
                    exact = false
                    break
                  }
                }
              }
              if (exact) {
                val textIndex = cursor - matchStart
                if (textIndex < tokenLength && tokenText.codePointAt(textIndex) == codePoint.toUpperCaseSafe()) {
                  subEnd = next
                } else {
                  exact = false
                }
              }
              segments++
              matchEnd = next
              cursor = next
              continue@scan
            }
            1 -> if (Character.isDigit(codePoint)) {
              // Trailing digits join the span, unless leading digits were already taken or the
              // text is a single char.
              if (leadingNumeral || singleChar) {
                return null
              }
              matchEnd = next
              cursor = next
              continue@scan
            }
            2 -> {
            }
            else -> Logger.error("SearchToken", "Illegal endType: " + startType.toInt())
          }
          break
        }
        // Group 1 spans the whole match, with leading digits and trailing gaps; the sub span is
        // the last form matched, stretched by exact gap letters.
        return if (matched) RegexMatchResult(queryCodePoints, matchStart, matchEnd, subStart, subEnd) else null
      }

      // Checks that the characters after the match allow the word to end there
      fun endsAtWordBoundary(match: RegexMatchResult): Boolean {
        // A match ending at 0 or at the end of the chars is decided without reading a code point.
        var index = match.end(1)
        if (index <= 0) {
          return false
        }
        var first = true
        boundary@ while (index < cpLength) {
          val high = queryCodePoints[index]
          var code = high.code
          if (Character.isHighSurrogate(high) && ++index < cpLength) {
            val low = queryCodePoints[index]
            if (Character.isLowSurrogate(low)) {
              code = Character.toCodePoint(high, low)
            }
          }
          index++
          when (endType.toInt()) {
            // For type 0, a lowercase letter right after the match means the word goes on, so it
            // fails. A non-lowercase letter there lets the next code point decide, which must be
            // lowercase, as when a new capitalized word starts. Non-letters accept.
            0 -> {
              if (!first) {
                return Character.isLowerCase(code)
              }
              if (code.isAlphabeticChar()) {
                if (Character.isLowerCase(code)) {
                  return false
                }
                var previousIndex = index - 1
                var previous = queryCodePoints[previousIndex].code
                if (previousIndex > 0 && Character.isLowSurrogate(queryCodePoints[previousIndex])) {
                  previousIndex--
                  val previousHigh = queryCodePoints[previousIndex]
                  if (Character.isHighSurrogate(previousHigh)) {
                    previous = Character.toCodePoint(previousHigh, queryCodePoints[previousIndex + 1])
                  }
                }
                if (!Character.isLowerCase(previous)) {
                  first = false
                  continue@boundary
                }
              }
            }
            // For type 1, a digit right after the match fails it.
            1 -> return !Character.isDigit(code)
            2 -> {
            }
            else -> Logger.error("SearchToken", "Illegal endType: " + endType.toInt())
          }
          return true
        }
        return true
      }

      // Tries a match only at positions marked as word starts, then steps one code point and uses
      // startType to decide whether the new position is a word start.
      search@ while (true) {
        if (startCharCursor >= startCharLimit) {
          return false
        }
        if (atWordStart) {
          val match = matchPart(startCharCursor)
          if (match != null && endsAtWordBoundary(match)) {
            tokenMatch = match
            break
          }
          atWordStart = false
        }
        val lead = queryCodePoints[startCharCursor]
        var startCodePoint = lead.code
        if (Character.isHighSurrogate(lead)) {
          startCharCursor++
          if (startCharCursor < cpLength) {
            val trail = queryCodePoints[startCharCursor]
            if (Character.isLowSurrogate(trail)) {
              startCodePoint = Character.toCodePoint(lead, trail)
            }
          }
        }
        startCharCursor++
        when (startType.toInt()) {
          0 -> {
            // a word starts after a non-letter or where lowercase turns to non-lowercase
            var wordStart = true
            // After a non-letter, the next position is a start. After a letter it is a start only
            // when that letter is lowercase and the code point after it is not, as in "fooBar"; at
            // the end of the chars it is not a start.
            if (startCodePoint.isAlphabeticChar()) {
              val previousLowercase = Character.isLowerCase(startCodePoint)
              var index = startCharCursor
              wordStart = false
              while (index < cpLength) {
                val high = queryCodePoints[index]
                var code = high.code
                if (Character.isHighSurrogate(high) && ++index < cpLength) {
                  val low = queryCodePoints[index]
                  if (Character.isLowSurrogate(low)) {
                    code = Character.toCodePoint(high, low)
                  }
                }
                index++
                val nextLowercase = Character.isLowerCase(code)
                if (previousLowercase && !nextLowercase) {
                  wordStart = true
                  break
                }
                if (nextLowercase) {
                  break
                }
              }
            }
            if (!wordStart) {
              continue@search
            }
          }
          // For type 1, a position right after a digit is never a start; type 2 treats every
          // position as one.
          1 -> if (Character.isDigit(startCodePoint)) {
            continue@search
          }
          2 -> {
          }
          else -> Logger.error("SearchToken", "Illegal startType: " + startType.toInt())
        }
        atWordStart = true
      }
    } else {
      val matcher = pattern.matcher(text)
      if (!matcher.find()) {
        return false
      }
      // When group 2 did not take part, so its start is -1, group 3 gives the sub span instead.
      val groupCount = if (matcher.start(2) < 0) 3 else 2
      tokenMatch = RegexMatchResult(token.chars, matcher.start(1), matcher.end(1), matcher.start(groupCount), matcher.end(groupCount))
    }
    val match = tokenMatch!!
    var start = match.start(1)
    val end = match.end(1)
    val queryCodePoints = token.chars
    val queryTokenLength = end - start
    // The span is rebuilt with its first code point upper-cased and the rest unchanged, so "ab"
    // becomes "Ab"; this matches the capitalizeFirst input of stringMetric.
    val queryValue: CharSequence = when {
      queryTokenLength <= 0 -> ""
      else -> {
        val high = queryCodePoints[start]
        var code = high.code
        if (Character.isHighSurrogate(high) && ++start < end) {
          val low = queryCodePoints[start]
          if (Character.isLowSurrogate(low)) {
            code = Character.toCodePoint(high, low)
          }
        }
        StringBuilder(queryTokenLength).apply {
          appendCodePoint(code.toUpperCaseSafe())
          val rest = start + 1
          if (rest < end) {
            append(queryCodePoints, rest, end - rest)
          }
        }
      }
    }
    // Example: queryLength 5 with both metrics scoring 1 gives 1 - 2/10 = 0.8; with rank 100 and
    // weight 1, matchWeight is 100*1*0.8+1 = 81.
    val queryLength = Math.max(queryTokenLength, this.text.length)
    val matchRatio = stringMetric.score(queryValue, queryLength)
    val comparisonRatio = matchRatio + patternMetric.score(queryValue.elevateCase(), queryLength)
    val score = 1.0 - comparisonRatio.toDouble() / (queryLength * 2)
    val matchWeight = rank * weight * score + 1.0
    // A token already in the set marks the builder truncated instead of being added again, but its
    // match is still appended below.
    if (matchBuilder.tokens.contains(this)) {
      matchBuilder.truncated = true
    } else {
      matchBuilder.tokens.add(this)
    }
    // Type 2 tokens alone never mark the result as having a required match.
    if (type.toInt() != 2) {
      matchBuilder.hasRequiredMatch = true
    }
    matchBuilder.matches += TokenMatch(match, this, token, matchWeight)
    return true
  }
}
