package unnamed

/** A dc:title of the package metadata with the refinements EPUB 3 meta elements give it. */
class TitleEntry(val text: String, val lang: String?) {
    /** title-type: main, subtitle, short, collection, edition, expanded. */
    var type: String? = null
    var groupPosition: String? = null
    val alternates = ArrayList<LabeledText>(1)
}
