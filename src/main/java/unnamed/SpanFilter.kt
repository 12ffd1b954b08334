/*
 * Accepts a span only if it is one of five listed span types.
 */
package unnamed

object SpanFilter : (Any) -> Boolean {override fun invoke(span_: Any): Boolean {
    return (span_ is FontScaledLineHeightSpan) || (span_ is ScaledLineHeightSpan) || (span_ is HeadingSpan) || (span_ is DrawableSource) || (span_ is FootnoteSpan)
}}
