package unnamed

/** Markup that the parser could not read, with the offset in its message. */
class MarkupParseException(message: String, cause: Throwable?) : CoreException(message, cause, null, 4)
