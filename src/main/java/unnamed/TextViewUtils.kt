package unnamed

import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import briretro.reedy.feat.reader.content.ContentView

/**
 * The cast throws if the tag is not a SectionTag.
 */
val TextView.tagData: ContentView.SectionTag
    get() = tag as ContentView.SectionTag

/**
 * When null, the filtered retry is skipped and only plain text is tried.
 */
val SPAN_FILTER: ((span: Any) -> Boolean)? = SpanFilter

/**
 * Returns the original text if the first or filtered attempt succeeds. Only the plain-text
 * fallback returns stripped text.
 */
fun TextView.setTextSafe(text: CharSequence): CharSequence {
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

/** The text layout, measuring the view first when it has none yet. */
fun TextView.getLayoutSafe(): Layout = CommonUtils.getMeasuredLayout(this)

fun TextView.getLayoutHeightSafe(): Int = getLayoutSafe().height

/** Start of the span in the view's text, or -1. */
fun TextView.getSpanStartSafe(span: Any): Int = CommonUtils.getSpanStart(this, span)

/** The text with only the spans the filter accepts; with no filter, the plain string. */
fun filterSpans(text: CharSequence, filter: ((span: Any) -> Boolean)?): CharSequence {
    if (filter == null || text !is Spanned) return text.toString()
    val result = SpannableString(text.toString())
    for (span in text.getSpans(0, text.length, Any::class.java)) {
        if (filter(span)) {
            result.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span))
        }
    }
    return result
}
