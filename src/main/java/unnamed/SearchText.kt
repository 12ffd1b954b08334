package unnamed

/** The text with its first code point in upper case. */
fun capitalizeFirst(text: CharSequence): CharSequence {
    if (text.isEmpty()) return text
    val first = Character.codePointAt(text, 0)
    val upper = first.toUpperCaseSafe()
    if (upper == first) return text
    return StringBuilder(text.length).appendCodePoint(upper).append(text, Character.charCount(first), text.length)
}

/** Every code point in upper case, one for one, so the length and offsets stay (no "SS" for "ß"). */
fun CharSequence.elevateCase(): CharSequence {
    val result = StringBuilder(length)
    var i = 0
    while (i < length) {
        val codePoint = Character.codePointAt(this, i)
        result.appendCodePoint(codePoint.toUpperCaseSafe())
        i += Character.charCount(codePoint)
    }
    return result
}

/** The upper case of a code point, where it has one of the same char count. */
fun Int.toUpperCaseSafe(): Int {
    val upper = Character.toUpperCase(this)
    return if (Character.charCount(upper) == Character.charCount(this)) upper else this
}

fun Int.isAlphabeticChar(): Boolean = CommonUtils.isAlphabeticChar(this)

fun Int.toShortSaturated(): Short = coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
