package unnamed

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

/** Counts the runs of letters and digits, so "state-of-the-art" is four words. */
fun numberOfWords(text: String): Int {
    var count = 0
    var inWord = false
    for (c in text) {
        val letter = Character.isLetterOrDigit(c)
        if (letter && !inWord) count++
        inWord = letter
    }
    return count
}

fun replaceWithPattern(text: String, pattern: Pattern, replacement: String): String =
    pattern.matcher(text).replaceAll(replacement)

private val DATE_FORMATS = arrayOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX",
    "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
    "EEE, dd MMM yyyy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm:ss Z", "yyyy-MM-dd", "yyyy/MM/dd",
    "dd.MM.yyyy", "MMMM d, yyyy", "MMM d, yyyy", "d MMMM yyyy", "yyyyMMdd"
)

/** A date from a meta tag: ISO 8601, RFC 1123 or a few common written forms; null when none fits. */
fun parseDate(text: String): Calendar? {
    if (text.isEmpty()) return null
    for (format in DATE_FORMATS) {
        val parser = SimpleDateFormat(format, Locale.US)
        parser.isLenient = false
        val position = ParsePosition(0)
        val date = parser.parse(text, position) ?: continue
        if (position.index != text.length) continue
        return Calendar.getInstance(parser.timeZone).apply { time = date }
    }
    return null
}

/** The date and time as ISO 8601 with the calendar's own offset, e.g. "2020-05-01T10:00:00+02:00". */
fun Calendar.toIso8601(): String {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
    format.timeZone = timeZone
    return format.format(time)
}

/**
 * True when [other] lies inside the characters [start] until [end]; a negative [start] counts from
 * the end of the text, so -1536 means its last 1536 characters.
 */
fun String.containsInRange(other: String, start: Int, end: Int, ignoreCase: Boolean): Boolean {
    val from = if (start < 0) maxOf(0, length + start) else minOf(start, length)
    val to = minOf(end, length)
    return from < to && substring(from, to).contains(other, ignoreCase)
}
