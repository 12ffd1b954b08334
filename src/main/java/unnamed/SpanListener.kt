package unnamed

import android.text.Spanned

/**
 * Tells which selections cover the range start..end of a section's text; the reader's
 * SelectionManager answers it for the text it shows.
 */
interface SpanListener {
    fun getSelectionsAt(spanned: Spanned, start: Int, end: Int): List<Selection>?
}
