package unnamed

import android.widget.TextView
import briretro.reedy.feat.reader.content.ContentView

/**
 * The cast throws if the tag is not a SectionTag.
 */
fun TextView.getTagData(): ContentView.SectionTag = tag as ContentView.SectionTag

/**
 * When null, the filtered retry is skipped and only plain text is tried.
 */
val SPAN_FILTER: ((span: Any) -> Boolean)? = SpanFilter

/**
 * Returns the original text if the first or filtered attempt succeeds. Only the plain-text
 * fallback returns stripped text.
 */
fun TextView.setTextSafeDefault(text: CharSequence): CharSequence {
    var safeText = text
    val filter = SPAN_FILTER
    // setText may throw IndexOutOfBoundsException on Android 4.1 with some spans
    try {
        setText(safeText)
    } catch (t: IndexOutOfBoundsException) {
        if (filter != null) {
            try {
                setText(filterSpans(safeText, filter))
                trackEvent("System", "IndexOutOfBoundsException on 4.1", "Lite version")
                return safeText
            } catch (t1: IndexOutOfBoundsException) {
                // fallback to plain text rendering
            }

        }
        safeText = filterSpans(safeText, null)
        setText(safeText)
        trackEvent("System", "IndexOutOfBoundsException on 4.1", "Plain string version")
    }
    return safeText
}
