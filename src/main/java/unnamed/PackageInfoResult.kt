package unnamed

/** The EPUB has no package document (content.opf) to read. */
class PackageInfoResult(message: String) : CoreException(message, null, Format.EPUB, 2)
