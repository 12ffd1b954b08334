package unnamed

/**
 * MarkupParser with Kotlin defaults, as the Kotlin callers build it: the source is the config's
 * unless given; a whole document (not a fragment) whose text is measured, not collected; strict;
 * one charset. Section parsers pass fragment = true and measureOnly = false to get the text.
 */
fun MarkupParser(
    handler: ContentHandler,
    config: ParserConfig? = null,
    source: BufferedByteSource = config!!.source,
    fragment: Boolean = false,
    measureOnly: Boolean = true,
    strictMode: Boolean = true,
    multiCharset: Boolean = false
): MarkupParser = MarkupParser(handler, config, source, fragment, measureOnly, strictMode, multiCharset, 0)
