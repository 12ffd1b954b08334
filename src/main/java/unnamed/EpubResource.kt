package unnamed

import java.util.Locale

/** A file of an EPUB container: its entry path (href), the zip entry, and what the package document says of it. */
class EpubResource(val href: String, val entry: ArchiveBase.ArchiveEntryBase) {
    /** Manifest media-type, lower case; null for an entry the manifest does not list. */
    var mediaType: String? = null
    /** Description of the encryption method, from META-INF/encryption.xml. */
    var encryptedWith: String? = null

    /** The media type from the manifest, else the one the file name gives. */
    fun type(): String = mediaType ?: entry.mediaType().name.lowercase(Locale.US)

    /** An XML document other than (X)HTML, such as the NCX. */
    fun isXml(): Boolean {
        val type = type()
        return type.endsWith("xml") && !isDocument() || href.endsWith(".ncx", ignoreCase = true)
    }

    /** A content document (XHTML or HTML). */
    fun isDocument(): Boolean {
        val type = type()
        return type == "application/xhtml+xml" || type == "text/html" || type == "text/x-oeb1-document"
    }

    fun isImage(): Boolean = type().startsWith("image/")

    override fun toString(): String = href
}
