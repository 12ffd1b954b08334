package unnamed

/** An entry of the book's navigation (NCX navPoint or EPUB 3 nav list item). */
class NavPoint(
    var label: String = "",
    var anchor: String? = null,
    var resource: EpubResource? = null,
    var children: MutableList<NavPoint>? = null,
) {
    /** The resource the entry links to; an entry without a link stands for its first child's. */
    fun resolveResource(): EpubResource? = resource ?: children?.firstNotNullOfOrNull { it.resolveResource() }

    override fun toString(): String = "$label -> $resource#$anchor"
}
