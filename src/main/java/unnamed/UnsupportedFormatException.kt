package unnamed

/** The data is in another format than the parser reads; format names it when known. */
class UnsupportedFormatException(message: String, format: Format? = null) : CoreException(message, null, format, 2)
