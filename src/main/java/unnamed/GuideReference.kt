package unnamed

/** A reference of the OPF guide or of the EPUB 3 landmarks nav: its type (cover, toc, text...) and target. */
class GuideReference(val href: String, val type: String, val title: String?, val resource: EpubResource)
